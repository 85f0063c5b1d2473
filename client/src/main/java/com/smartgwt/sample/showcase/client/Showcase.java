/*
 * Starts the showcase: on module load it asks each sample's PanelFactory for a new panel, puts
 * each panel in a tab titled from the matching titles entry, and draws a tab set that fills the
 * page.
 */
package com.smartgwt.sample.showcase.client;

import com.google.gwt.core.client.EntryPoint;
import com.smartgwt.client.widgets.tab.Tab;
import com.smartgwt.client.widgets.tab.TabSet;
import com.smartgwt.sample.showcase.client.ai.AIWorkflowBuilderSample;
import com.smartgwt.sample.showcase.client.dataintegration.java.file.FileDropZoneSample;
import com.smartgwt.sample.showcase.client.dataintegration.java.file.FileUploadItemFormSample;
import com.smartgwt.sample.showcase.client.dataintegration.java.file.MultiFileUploadSample;
import com.smartgwt.sample.showcase.client.draganddrop.ListCategoryDrag;
import com.smartgwt.sample.showcase.client.draganddrop.TileCategoryDrag;

/** The showcase's start: each sample in its own tab. */
public class Showcase implements EntryPoint {

    public void onModuleLoad() {
        // Tab order follows this array, and titles at the same index names each factory's tab. The
        // loop runs over factories.length, so a shorter titles array throws
        // ArrayIndexOutOfBoundsException, and extra titles are ignored. ShowcaseTest clicks tabs
        // by these exact titles.
        PanelFactory[] factories = {
                new ListCategoryDrag.Factory(),
                new TileCategoryDrag.Factory(),
                new FileDropZoneSample.Factory(),
                new FileUploadItemFormSample.Factory(),
                new MultiFileUploadSample.Factory(),
                new AIWorkflowBuilderSample.Factory()
        };
        String[] titles = {"List Category Drag", "Tile Category Drag", "File Drop Zone", "File Upload Item",
                "Multi-File Upload", "AI Workflow Builder"};

        TabSet tabs = new TabSet();
        tabs.setWidth100();
        tabs.setHeight100();
        for (int i = 0; i < factories.length; i++) {
            Tab tab = new Tab(titles[i]);
            tab.setPane(factories[i].create());
            tabs.addTab(tab);
        }
        tabs.draw();
    }
}
