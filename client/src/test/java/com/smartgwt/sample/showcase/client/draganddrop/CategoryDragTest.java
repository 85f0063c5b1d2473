/*
 * Checks both category drag samples. It covers which category's items show first, how selecting a
 * category filters the item grid, and how dragging items onto another category moves them there.
 */
package com.smartgwt.sample.showcase.client.draganddrop;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.smartgwt.sample.showcase.client.ShowcaseTestBase;
import org.junit.Test;

public class CategoryDragTest extends ShowcaseTestBase {

    @Test
    public void listCategoryDragSetsTheDroppedItemsCategory() {
        assertTrue(screen.contains("0: Office Paper Products\n") && screen.contains("1: Washroom\n") && !screen.contains("Copy Paper\n"));
        assertTrue(screen.contains("Items in: Office Paper Products") && screen.contains("Copy Paper A4 | 45300 | Office Paper Products"));
        act("row {grid: Categories} 1");
        assertTrue(screen.contains("Items in: Washroom") && screen.contains("Hand Towels | 90210 | Washroom"));
        assertFalse(screen.contains("Copy Paper A4"));
        // Items 0 and 1 of the Washroom list, dropped on category row 2, leave this list and then
        // appear under Cleaning Supplies.
        act("drag {grid: Item} 0,1 {grid: Categories} 2");
        assertFalse(screen.contains("Hand Towels") || screen.contains("Toilet Tissue"));
        act("row {grid: Categories} 2");
        assertTrue(screen.contains("Hand Towels | 90210 | Cleaning Supplies") && screen.contains("Toilet Tissue | 90211 | Cleaning Supplies"));
    }

    @Test
    public void tileCategoryDragStartsOnTheExactCategoryAndRecategorizes() {
        act("click {tab \"Tile Category Drag\"}");
        // exact match: "Washroom Dispensers" items are not "Washroom" items
        assertTrue(screen.contains("Items in: Washroom") && screen.contains("Hand Towels | 90210 | Washroom"));
        assertFalse(screen.contains("Soap Dispenser"));
        act("row {tiles: Category} 0");
        assertTrue(screen.contains("Copy Paper A4 | 45300 | Office Paper Products"));
        // The two Office Paper Products items dropped on tile 1 move to Washroom.
        act("drag {grid: Item} 0,1 {tiles: Category} 1");
        assertFalse(screen.contains("Copy Paper A4") || screen.contains("Envelopes DL"));
        act("row {tiles: Category} 1");
        assertTrue(screen.contains("Copy Paper A4 | 45300 | Washroom") && screen.contains("Envelopes DL | 45301 | Washroom"));
    }
}
