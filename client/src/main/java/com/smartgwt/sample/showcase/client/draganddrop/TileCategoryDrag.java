/*
 * Lays out a strip of category tiles above an items grid, both loaded from data sources looked up
 * by name, so items can be reassigned by dragging grid rows onto tiles. The items grid opens on
 * one category. Clicking a tile re-fetches the grid for that tile's categoryName and updates the
 * heading label. Factory must run create before getID returns a non-null ID, and each create
 * replaces the stored ID.
 */
package com.smartgwt.sample.showcase.client.draganddrop;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DataSource;
import com.smartgwt.client.types.DragDataAction;
import com.smartgwt.client.types.RecategorizeMode;
import com.smartgwt.client.types.TextMatchStyle;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.Label;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.layout.VLayout;
import com.smartgwt.client.widgets.tile.TileGrid;
import com.smartgwt.client.widgets.tile.events.RecordClickEvent;
import com.smartgwt.client.widgets.tile.events.RecordClickHandler;
import com.smartgwt.client.widgets.viewer.DetailViewerField;
import com.smartgwt.sample.showcase.client.PanelFactory;
import com.smartgwt.sample.showcase.client.ShowcasePanel;

// Drag & drop with TileGrid category tiles: drag items from a grid onto a
// category tile to reassign them. SmartClient updates the supplyItem.category
// foreign-key field via the FK relationship.
public class TileCategoryDrag extends ShowcasePanel {

    /**
     * Returned by both Factory.getDescription and getIntro, so the two texts stay identical.
     */
    private static final String DESCRIPTION =
        "Drag items from the grid onto a category tile to reassign them. " +
        "SmartClient automatically updates the foreign key field on dropped " +
        "records to point to the new category. Click a tile to see the items " +
        "in that category.";

    public static class Factory implements PanelFactory {
        private String id;

        public ShowcasePanel create() {
            ShowcasePanel panel = new TileCategoryDrag();
            id = panel.getID();
            return panel;
        }

        public String getID() {
            return id;
        }

        public String getDescription() {
            return DESCRIPTION;
        }
    }

    protected boolean isTopIntro() {
        return true;
    }

    public Canvas getViewPanel() {
        final DataSource categoryDS = DataSource.get("supplyCategory");
        final DataSource itemDS = DataSource.get("supplyItem");

        // Must name the same category as itemGrid's initial criteria below, or the heading
        // disagrees with the listed rows.
        final Label selectedCategoryLabel = new Label("<b>Items in:</b> Washroom");
        selectedCategoryLabel.setHeight(20);

        final ListGrid itemGrid = new ListGrid();
        itemGrid.setWidth100();
        itemGrid.setHeight(300);
        itemGrid.setDataSource(itemDS);
        itemGrid.setAutoFetchData(true);
        // With EXACT matching, the first fetch returns only items whose category is exactly
        // "Washroom".
        itemGrid.setInitialCriteria(new Criteria("category", "Washroom"));
        itemGrid.setAutoFetchTextMatchStyle(TextMatchStyle.EXACT);
        itemGrid.setCanDragRecordsOut(true);
        // Dropped records are moved out of this grid rather than copied, so an item sent to
        // another tile leaves the current list.
        itemGrid.setDragDataAction(DragDataAction.MOVE);

        ListGridField nameField = new ListGridField("itemName");
        nameField.setWidth("50%");
        ListGridField skuField = new ListGridField("SKU");
        skuField.setWidth(80);
        ListGridField catField = new ListGridField("category");
        catField.setWidth(130);
        ListGridField costField = new ListGridField("unitCost");
        costField.setWidth(80);
        itemGrid.setFields(nameField, skuField, catField, costField);

        final TileGrid categoryGrid = new TileGrid();
        categoryGrid.setWidth100();
        categoryGrid.setHeight(140);
        categoryGrid.setTileWidth(150);
        categoryGrid.setTileHeight(50);
        categoryGrid.setDataSource(categoryDS);
        categoryGrid.setAutoFetchData(true);
        Criteria topCriteria = new Criteria();
        // Only categories whose parentID is "root" become tiles, and only those tiles can receive
        // dropped items.
        topCriteria.addCriteria("parentID", "root");
        categoryGrid.setInitialCriteria(topCriteria);
        categoryGrid.setCanAcceptDroppedRecords(true);
        categoryGrid.setDragRecategorize(RecategorizeMode.CHECKED);

        // Each tile shows just the categoryName value, under the title "Category".
        DetailViewerField catNameField = new DetailViewerField("categoryName", "Category");
        categoryGrid.setFields(catNameField);

        categoryGrid.addRecordClickHandler(new RecordClickHandler() {
            public void onRecordClick(RecordClickEvent event) {
                // The tile's categoryName doubles as the item filter value, so it must equal item
                // category values exactly; clicking a "Washroom" tile builds criteria category =
                // "Washroom".
                String name = event.getRecord().getAttribute("categoryName");
                selectedCategoryLabel.setContents("<b>Items in:</b> " + name);
                // The new criteria replace the earlier filter on each click rather than narrowing
                // it.
                itemGrid.fetchData(new Criteria("category", name));
            }
        });

        Label hint = new Label(
            "Drag items from the grid onto a category tile to reassign them. " +
            "The item's category field is automatically updated via the foreign key.");
        hint.setHeight(30);

        // The 10 is the pixel gap between stacked members, which appear top to bottom in the order
        // added: hint, tiles, heading, then the items grid.
        VLayout layout = new VLayout(10);
        layout.setWidth(700);
        layout.setHeight(500);
        layout.addMember(hint);
        layout.addMember(categoryGrid);
        layout.addMember(selectedCategoryLabel);
        layout.addMember(itemGrid);

        return layout;
    }

    public String getIntro() {
        return DESCRIPTION;
    }
}
