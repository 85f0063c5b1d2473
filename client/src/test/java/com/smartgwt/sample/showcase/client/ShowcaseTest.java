/*
 * Checks that each sample opens in its own tab, with its intro text shown above its view.
 */
package com.smartgwt.sample.showcase.client;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ShowcaseTest extends ShowcaseTestBase {

    @Test
    public void everySampleOpensInItsOwnTabWithItsIntroAboveItsView() {
        // The three arrays are index-aligned with each other and with the titles in Showcase.
        String[] tabs = {"List Category Drag", "Tile Category Drag", "File Drop Zone", "File Upload Item",
                "Multi-File Upload", "AI Workflow Builder"};
        String[] intros = {"Drag items onto a category row", "Drag items from the grid onto a category tile",
                "The FileDropZone widget", "FileUploadItem is a FormItem", "This sample demonstrates FileUploadItem",
                "The AI Workflow Builder builds"};
        String[] views = {"grid: Categories", "tiles: Category", "drop zone:", "File: ", "Files: ", "button \"Run Workflow\""};
        for (int i = 0; i < tabs.length; i++) {
            act("click {tab \"" + tabs[i] + "\"}");
            // The intro must begin a line indented by two spaces, and intro > 0 also rejects a
            // miss (-1). The view text must then appear after it; for the first tab, "grid:
            // Categories" must follow "Drag items onto a category row".
            int intro = screen.indexOf("\n  " + intros[i]);
            assertTrue(screen, screen.contains("tab \"" + tabs[i] + "\" (selected)") && intro > 0 && screen.indexOf(views[i]) > intro);
        }
    }
}
