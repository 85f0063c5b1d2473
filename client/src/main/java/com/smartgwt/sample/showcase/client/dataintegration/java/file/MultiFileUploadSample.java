/*
 * Builds a master-detail upload panel with a grid of "multiUploadMaster" records and a form bound
 * to that same DataSource. The form's multi-file FileUploadItem is pointed at "multiUploadDetail"
 * to store the uploaded files. Clicking a grid row loads that record into the form, while New
 * Record resets it, so the form's state decides whether Save updates an existing record or adds
 * one. A successful save refreshes the grid and returns the form to a blank new record. Factory
 * creates the panel and keeps its ID.
 */
package com.smartgwt.sample.showcase.client.dataintegration.java.file;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.DataSource;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.Label;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.FileUploadItem;
import com.smartgwt.client.widgets.form.fields.TextItem;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.events.RecordClickEvent;
import com.smartgwt.client.widgets.grid.events.RecordClickHandler;
import com.smartgwt.client.widgets.layout.HLayout;
import com.smartgwt.client.widgets.layout.VLayout;
import com.smartgwt.sample.showcase.client.PanelFactory;
import com.smartgwt.sample.showcase.client.ShowcasePanel;

/**
 * Sample demonstrating FileUploadItem with multiple:true for master-detail file uploads.
 * Shows the multi-file scenario with a related DataSource.
 */
public class MultiFileUploadSample extends ShowcasePanel {

    private static final String DESCRIPTION = "This sample demonstrates <code>FileUploadItem</code> with <code>multiple:true</code> " +
        "for uploading multiple files using HTML5 drag-and-drop capabilities. <P>" +
        "When <code>multiple:true</code> is set, a <code>dataSource</code> property must also be specified " +
        "pointing to a related DataSource that will store the uploaded files. This follows the " +
        "master-detail pattern where the form's DataSource is the 'master' record and the " +
        "FileUploadItem's DataSource stores the 'detail' file records. <P>" +
        "Unlike the legacy <code>MultiFileItem</code>, this widget provides HTML5 drag-and-drop, " +
        "image previews, and progress indication.";

    @Override
    protected boolean isTopIntro() {
        return true;
    }

    @Override
    public Canvas getViewPanel() {
        // Master DataSource (e.g., multiUploadMaster)
        final DataSource masterDS = DataSource.get("multiUploadMaster");

        // Detail DataSource (e.g., multiUploadDetail) - required when multiple:true
        final DataSource detailDS = DataSource.get("multiUploadDetail");

        // Master grid showing records
        final ListGrid masterGrid = new ListGrid();
        masterGrid.setWidth(500);
        masterGrid.setHeight(150);
        masterGrid.setDataSource(masterDS);
        masterGrid.setAutoFetchData(true);
        // Removing a row goes through the master DataSource, after a confirmation prompt.
        masterGrid.setCanRemoveRecords(true);
        masterGrid.setWarnOnRemoval(true);

        // Form for creating/editing
        final DynamicForm uploadForm = new DynamicForm();
        uploadForm.setWidth(500);
        uploadForm.setDataSource(masterDS);
        uploadForm.setShowUploadProgress(true);

        // Title field
        TextItem titleItem = new TextItem("title", "Title");
        titleItem.setRequired(true);
        titleItem.setWidth(300);

        // File upload with multiple:true
        FileUploadItem filesItem = new FileUploadItem("files", "Files");
        filesItem.setMultiple(true);
        // Note: When multiple is true, dataSource must be set to the related DataSource
        filesItem.setDataSource(detailDS);
        filesItem.setWidth(450);
        filesItem.setHeight(150);
        // Kept in step with the "max 5" text in the empty-area message below, so a change to one
        // needs the same change to the other.
        filesItem.setMaxFiles(5);
        filesItem.setShowFileThumbnails(true);
        filesItem.setShowImagePreviews(true);
        filesItem.setAcceptedFileTypes(new String[]{"image/*", ".pdf", ".doc", ".docx"});
        filesItem.setEmptyDropAreaMessage("Drop files here (max 5)");
        filesItem.setClickToAddMessage("or click to browse");

        uploadForm.setFields(titleItem, filesItem);

        // Select record to edit
        masterGrid.addRecordClickHandler(new RecordClickHandler() {
            @Override
            public void onRecordClick(RecordClickEvent event) {
                // Loads the clicked record into the form, so the next saveData updates that record
                // instead of adding a new one.
                uploadForm.editRecord(event.getRecord());
            }
        });

        // Save button
        IButton saveButton = new IButton("Save");
        saveButton.addClickHandler(new ClickHandler() {
            @Override
            public void onClick(ClickEvent event) {
                // Sends the title and files through the form's masterDS binding; the required
                // title check stops the save while the title is empty.
                uploadForm.saveData(new DSCallback() {
                    @Override
                    public void execute(DSResponse dsResponse, Object data, DSRequest dsRequest) {
                        // On failure the form keeps its values and the grid is left as it is.
                        if (dsResponse.getStatus() >= 0) {
                            SC.say("Upload successful!");
                            // Refetches so that a newly added or edited record shows up in the
                            // grid.
                            masterGrid.invalidateCache();
                            // Switches back to add mode, so after an edit the next Save creates a
                            // new record instead of changing the same one again.
                            uploadForm.editNewRecord();
                        }
                    }
                });
            }
        });

        // New button
        IButton newButton = new IButton("New Record");
        newButton.addClickHandler(new ClickHandler() {
            @Override
            public void onClick(ClickEvent event) {
                // Discards any loaded record and its values, so the next Save adds a record.
                uploadForm.editNewRecord();
            }
        });

        // Layout
        Label gridLabel = new Label("<b>Master Records</b>");
        gridLabel.setHeight(25);

        Label formLabel = new Label("<b>Upload Form</b> (select a record above or create new)");
        formLabel.setHeight(25);

        HLayout buttonLayout = new HLayout(10);
        buttonLayout.setHeight(30);
        buttonLayout.addMember(saveButton);
        buttonLayout.addMember(newButton);

        // Members stack top to bottom in the order they are added, with 10 pixels between them.
        VLayout mainLayout = new VLayout(10);
        mainLayout.setWidth100();
        mainLayout.setPadding(10);
        mainLayout.addMember(gridLabel);
        mainLayout.addMember(masterGrid);
        mainLayout.addMember(formLabel);
        mainLayout.addMember(uploadForm);
        mainLayout.addMember(buttonLayout);

        return mainLayout;
    }

    @Override
    public String getIntro() {
        return DESCRIPTION;
    }

    public static class Factory implements PanelFactory {
        private String id;

        /**
         * Keeps the ID of the last panel created; getID returns null until create has run.
         */
        public ShowcasePanel create() {
            MultiFileUploadSample panel = new MultiFileUploadSample();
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
}
