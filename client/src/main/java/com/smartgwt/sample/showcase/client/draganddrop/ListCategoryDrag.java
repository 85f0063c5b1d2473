/*
 * Builds a showcase panel with a category grid on the left and an items grid on the right, both
 * bound to data sources looked up by name. The items grid starts filtered to one category.
 * Clicking a category row re-fetches the items grid, and a label is updated to name the category
 * now listed. Items dragged out of the items grid are dropped onto category rows. Factory creates
 * the panel and records its ID, so getID returns null until create has run.
 */
package com.smartgwt.sample.showcase.client.draganddrop;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DataSource;
import com.smartgwt.client.types.DragDataAction;
import com.smartgwt.client.types.RecategorizeMode;
import com.smartgwt.client.types.RecordDropAppearance;
import com.smartgwt.client.types.TextMatchStyle;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.Label;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;
import com.smartgwt.client.widgets.grid.events.RecordClickEvent;
import com.smartgwt.client.widgets.grid.events.RecordClickHandler;
import com.smartgwt.client.widgets.layout.HLayout;
import com.smartgwt.client.widgets.layout.VLayout;
import com.smartgwt.sample.showcase.client.PanelFactory;
import com.smartgwt.sample.showcase.client.ShowcasePanel;

// Drag & drop between two ListGrids: drag items from the items grid onto
// category rows. SmartClient automatically updates the supplyItem.category
// foreign-key field via the FK relationship.
public class ListCategoryDrag extends ShowcasePanel {

    /**
     * Shared by the factory's getDescription and by getIntro, so both show the same text.
     */
    private static final String DESCRIPTION =
        "Drag items onto a category row to reassign them. The foreign key relationship " +
        "between supplyItem and supplyCategory allows SmartClient to automatically " +
        "update the category field. Click a category to view its items.";

    public static class Factory implements PanelFactory {
        private String id;

        public ShowcasePanel create() {
            ShowcasePanel panel = new ListCategoryDrag();
            // The ID is taken from the panel just made; each later create call overwrites it with
            // the newest panel's ID.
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

        // The starting text names the same category as the items grid's initial criteria; change
        // both together or the label will not match the rows shown.
        final Label selectedCategory = new Label("<b>Items in:</b> Office Paper Products");
        selectedCategory.setHeight(25);

        // Item grid
        final ListGrid itemList = new ListGrid();
        itemList.setWidth100();
        itemList.setHeight(350);
        itemList.setDataSource(itemDS);
        itemList.setAutoFetchData(true);
        // With the EXACT match style set below, the first fetch returns only items whose category
        // equals this string, not ones that merely contain it.
        itemList.setInitialCriteria(new Criteria("category", "Office Paper Products"));
        itemList.setAutoFetchTextMatchStyle(TextMatchStyle.EXACT);
        itemList.setCanDragRecordsOut(true);
        // MOVE takes dropped records out of this grid instead of copying them, so a reassigned
        // item is not left showing under its old category.
        itemList.setDragDataAction(DragDataAction.MOVE);

        ListGridField itemName = new ListGridField("itemName");
        itemName.setWidth("50%");
        ListGridField sku = new ListGridField("SKU");
        sku.setWidth(80);
        ListGridField category = new ListGridField("category");
        category.setWidth(130);
        ListGridField itemCost = new ListGridField("unitCost");
        itemCost.setWidth(80);

        itemList.setFields(itemName, sku, category, itemCost);

        // Category grid
        final ListGrid categoryList = new ListGrid();
        categoryList.setWidth(200);
        categoryList.setHeight(380);
        categoryList.setDataSource(categoryDS);
        categoryList.setAutoFetchData(true);
        Criteria initialCriteria = new Criteria();
        // Only rows whose parentID is "root" are fetched, so any other category is neither listed
        // nor available as a drop target.
        initialCriteria.addCriteria("parentID", "root");
        categoryList.setInitialCriteria(initialCriteria);
        categoryList.setShowHeader(true);
        categoryList.setCanAcceptDroppedRecords(true);
        categoryList.setDragRecategorize(RecategorizeMode.CHECKED);
        // OVER makes the hovered row itself the drop target, so a drop means "into this category"
        // rather than an insert between rows.
        categoryList.setRecordDropAppearance(RecordDropAppearance.OVER);

        ListGridField categoryName = new ListGridField("categoryName", "Categories");
        categoryList.setFields(categoryName);

        // Update the item grid when a category is clicked
        categoryList.addRecordClickHandler(new RecordClickHandler() {
            public void onRecordClick(RecordClickEvent event) {
                ListGridRecord record = event.getRecord();
                // The clicked row's categoryName serves as both the label text and the item filter
                // value, so item category values must match category names exactly; clicking
                // "Office Paper Products" fetches items whose category is "Office Paper Products".
                String name = record.getAttribute("categoryName");
                selectedCategory.setContents("<b>Items in:</b> " + name);
                // Each click passes fresh criteria, so the previous category's filter is not kept.
                itemList.fetchData(new Criteria("category", name));
            }
        });

        Label instructions = new Label(
            "Drag items onto a category row to reassign them. " +
            "The category field is automatically updated via the foreign key relationship.");
        instructions.setHeight(25);

        VLayout rightPanel = new VLayout();
        rightPanel.setWidth("*");
        rightPanel.addMember(instructions);
        rightPanel.addMember(selectedCategory);
        rightPanel.addMember(itemList);

        // The 15 is the pixel gap between the category grid and the right-hand panel.
        HLayout layout = new HLayout(15);
        layout.setWidth(750);
        layout.setHeight(420);
        layout.addMember(categoryList);
        layout.addMember(rightPanel);

        return layout;
    }

    public String getIntro() {
        return DESCRIPTION;
    }
}
