/*
 * Builds a showcase panel with a DataSource-bound form, where a FileUploadItem takes a file
 * alongside a required title, and a grid lists the "fileDropZoneMedia" records. The form's
 * saveData sends the title and file together through the form's own DataSource binding, so no
 * Record is built by hand. The save callback and the grid share that DataSource. After a
 * successful save the form is reset to a new record and the grid fetches again. Factory creates
 * the panel and keeps its ID.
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
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.layout.VLayout;
import com.smartgwt.sample.showcase.client.PanelFactory;
import com.smartgwt.sample.showcase.client.ShowcasePanel;

/**
 * Sample demonstrating FileUploadItem as a FormItem.
 * Shows form-based file upload with DataSource integration.
 */
public class FileUploadItemFormSample extends ShowcasePanel {

    private static final String DESCRIPTION = "<code>FileUploadItem</code> is a FormItem for uploading files using HTML5 " +
        "file drop capabilities. It provides a <code>FileDropZone</code> embedded within a " +
        "DynamicForm. <P>Users can drag files onto the form item or click to browse. When " +
        "the form is saved, files are automatically uploaded using the SmartGWT databinding APIs. <P>" +
        "This sample demonstrates using FileUploadItem with a DataSource-bound form for " +
        "single-file uploads with metadata.";

    @Override
    protected boolean isTopIntro() {
        return true;
    }

    @Override
    public Canvas getViewPanel() {
        // Same DataSource ID as the drop-zone sample, so both panels read and write the same
        // stored records.
        DataSource ds = DataSource.get("fileDropZoneMedia");

        // Saved files grid
        final ListGrid savedFilesGrid = new ListGrid();

        // Form with FileUploadItem
        final DynamicForm uploadForm = new DynamicForm();
        uploadForm.setWidth(500);
        // Binding the form to the DataSource lets saveData build and send the record straight from
        // the field values.
        uploadForm.setDataSource(ds);
        uploadForm.setShowUploadProgress(true);

        // Title field
        TextItem titleItem = new TextItem("title", "Title");
        // Required, so the form's validation keeps saveData from sending anything while the title
        // is empty.
        titleItem.setRequired(true);
        titleItem.setWidth(300);

        // File upload item - the main feature
        FileUploadItem fileItem = new FileUploadItem("image", "File");
        fileItem.setWidth(400);
        fileItem.setHeight(120);
        fileItem.setAcceptedFileTypes(new String[]{"image/*", ".pdf"});
        fileItem.setShowFileThumbnails(true);
        fileItem.setShowImagePreviews(true);

        uploadForm.setFields(titleItem, fileItem);

        // Save button
        IButton saveButton = new IButton("Save");
        saveButton.addClickHandler(new ClickHandler() {
            @Override
            public void onClick(ClickEvent event) {
                // The form never loads an existing record in this panel, so each save adds a new
                // record.
                uploadForm.saveData(new DSCallback() {
                    @Override
                    public void execute(DSResponse dsResponse, Object data, DSRequest dsRequest) {
                        // Only a non-negative status counts as success; on failure nothing here
                        // runs, so the entered title and file stay in the form.
                        if (dsResponse.getStatus() >= 0) {
                            SC.say("Upload successful!");
                            // Resets the form to an empty new record so the next Save adds another
                            // record instead of reusing these values.
                            uploadForm.editNewRecord();
                            savedFilesGrid.invalidateCache();
                        }
                    }
                });
            }
        });

        // Saved files grid
        savedFilesGrid.setWidth100();
        savedFilesGrid.setHeight(200);
        savedFilesGrid.setDataSource(ds);
        savedFilesGrid.setAutoFetchData(true);
        savedFilesGrid.setEmptyMessage("No files saved yet");
        savedFilesGrid.setCanRemoveRecords(true);
        savedFilesGrid.setWarnOnRemoval(true);

        ListGridField titleField = new ListGridField("title", "Title");
        titleField.setWidth(150);
        ListGridField fileField = new ListGridField("image_filename", "File");
        fileField.setWidth(200);
        ListGridField sizeField = new ListGridField("image_filesize", "Size");
        sizeField.setWidth(80);
        savedFilesGrid.setFields(titleField, fileField, sizeField);

        // Layout
        Label formLabel = new Label("<b>Upload Form</b>");
        formLabel.setHeight(25);

        Label savedLabel = new Label("<b>Saved Files</b>");
        savedLabel.setHeight(25);

        VLayout mainLayout = new VLayout(10);
        mainLayout.setWidth100();
        mainLayout.setPadding(10);
        mainLayout.addMember(formLabel);
        mainLayout.addMember(uploadForm);
        mainLayout.addMember(saveButton);
        mainLayout.addMember(savedLabel);
        mainLayout.addMember(savedFilesGrid);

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
            FileUploadItemFormSample panel = new FileUploadItemFormSample();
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
