/*
 * Builds a showcase panel where files are dropped or browsed into a FileDropZone, given one shared
 * title, and each saved as its own record in the "fileDropZoneMedia" DataSource. getViewPanel
 * wires the widgets together through final locals that the click handlers and save callbacks
 * capture. The drop zone holds the files, the form supplies the title, and the grid lists what the
 * DataSource already stores. Saving checks the title and the file list, then sends one addData
 * request per file. A shared pending counter decides which callback ends the processing state and
 * resets the widgets.
 */
package com.smartgwt.sample.showcase.client.dataintegration.java.file;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.DataSource;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.FileDropZone;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.Label;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.TextItem;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.layout.HLayout;
import com.smartgwt.client.widgets.layout.VLayout;
import com.smartgwt.sample.showcase.client.PanelFactory;
import com.smartgwt.sample.showcase.client.ShowcasePanel;

/**
 * Sample demonstrating FileDropZone with databinding APIs.
 * Allows dropping images and other files, entering metadata, and saving to a DataSource.
 */
public class FileDropZoneSample extends ShowcasePanel {

    /**
     * HTML intro text, returned by both getIntro and Factory.getDescription so the listing and the
     * panel show the same words.
     */
    private static final String DESCRIPTION = "The <code>FileDropZone</code> widget provides a straightforward way to upload files from a user's " +
        "desktop using HTML5 file drop capabilities. <P>" +
        "Users can drag files from their desktop onto the drop zone, or click to open a " +
        "standard file browser dialog. The widget provides visual feedback during drag operations " +
        "and supports file type validation, size limits, and multiple file selection. <P>" +
        "This sample demonstrates dropping files, entering metadata, and saving to a DataSource using SmartGWT databinding APIs.";

    @Override
    protected boolean isTopIntro() {
        return true;
    }

    @Override
    public Canvas getViewPanel() {
        // Looked up by ID rather than created, and used by both the addData calls and the grid, so
        // saves and the listing hit the same DataSource.
        DataSource ds = DataSource.get("fileDropZoneMedia");

        // FileDropZone for upload
        final FileDropZone dropZone = new FileDropZone();
        dropZone.setWidth(400);
        dropZone.setHeight(150);
        dropZone.setMultiple(true);
        dropZone.setMaxFiles(10);
        // 10485760 bytes is 10 × 1024 × 1024.
        dropZone.setMaxFileSize(10485760); // 10MB
        dropZone.setShowFileThumbnails(true);
        dropZone.setShowImagePreviews(true);
        dropZone.setAcceptedFileTypes(new String[]{"image/*", ".pdf", ".txt", ".doc", ".docx"});

        // Summary label
        final Label summaryLabel = new Label();
        summaryLabel.setHeight(25);
        // In this panel the label is only ever set to this zero text: here, after Clear All, and
        // after a fully successful save.
        summaryLabel.setContents("0 file(s) selected");

        // Clear button
        IButton clearButton = new IButton("Clear All");
        clearButton.setIcon("[SKINIMG]actions/remove.png");
        clearButton.addClickHandler(new ClickHandler() {
            @Override
            public void onClick(ClickEvent event) {
                // After clearing, a later Save finds no files and stops at the no-file check.
                dropZone.clearFiles();
                summaryLabel.setContents("0 file(s) selected");
            }
        });

        // Metadata form
        final DynamicForm metadataForm = new DynamicForm();
        metadataForm.setWidth(400);
        metadataForm.setNumCols(4);

        TextItem titleItem = new TextItem("title", "Title");
        titleItem.setWidth(200);
        titleItem.setHint("Enter title for upload");
        titleItem.setShowHintInField(true);

        metadataForm.setFields(titleItem);

        // Saved files grid
        final ListGrid savedFilesGrid = new ListGrid();

        // Save button
        IButton saveButton = new IButton("Save to Server");
        saveButton.addClickHandler(new ClickHandler() {
            @Override
            public void onClick(ClickEvent event) {
                // Validate metadata
                String title = metadataForm.getValueAsString("title");
                // A null or empty title stops the save before any file is read or any request is
                // sent; a title made only of spaces still passes.
                if (title == null || title.isEmpty()) {
                    SC.say("Please enter a title");
                    return;
                }

                // Get files from dropZone
                Object[] files = dropZone.getFiles();
                // With no files, nothing is sent.
                if (files == null || files.length == 0) {
                    SC.say("Please drop a file first");
                    return;
                }

                // Start processing indicator
                dropZone.startProcessing();

                // Each file is saved as its own record; the zone is cleared once all have saved.
                final int[] pending = new int[] {files.length};
                for (Object file : files) {
                    // Create record with files
                    Record record = new Record();
                    // Every record in the batch gets the same title; only the image attribute
                    // differs from file to file.
                    record.setAttribute("title", title);
                    record.setAttribute("image", file);

                    // Save using databinding APIs
                    DSRequest dsRequest = new DSRequest();
                    // This request is passed as the third addData argument, so each file's save is
                    // sent with xhrUpload set.
                    dsRequest.setAttribute("xhrUpload", true);

                    ds.addData(record, new DSCallback() {
                        @Override
                        public void execute(DSResponse dsResponse, Object data, DSRequest dsRequest) {
                            // A success decrements the count and returns while others are still
                            // outstanding. For example, with 3 files the first two successes leave
                            // 2 and then 1, and the third reaches 0 and falls through. A failure
                            // skips the decrement, since && short-circuits, and falls through at
                            // once.
                            if (dsResponse.getStatus() >= 0 && --pending[0] > 0) {
                                return;
                            }
                            dropZone.endProcessing();
                            if (dsResponse.getStatus() >= 0) {
                                SC.say("Upload successful!");
                                // Clear form and refresh grid
                                dropZone.clearFiles();
                                metadataForm.clearValues();
                                // Drops the grid's cached rows so it fetches again and lists the
                                // records just added.
                                savedFilesGrid.invalidateCache();
                                summaryLabel.setContents("0 file(s) selected");
                            } else {
                                // Shows the numeric status of the failed response; the files and
                                // the title are left in place.
                                SC.warn("Upload failed: " + dsResponse.getStatus());
                            }
                        }
                    }, dsRequest);
                }
            }
        });

        // Saved files grid
        savedFilesGrid.setWidth100();
        savedFilesGrid.setHeight(150);
        savedFilesGrid.setDataSource(ds);
        savedFilesGrid.setAutoFetchData(true);
        savedFilesGrid.setEmptyMessage("No files saved yet");
        // Rows removed here are removed through the same DataSource, and warnOnRemoval asks the
        // user to confirm first.
        savedFilesGrid.setCanRemoveRecords(true);
        savedFilesGrid.setWarnOnRemoval(true);

        ListGridField titleField = new ListGridField("title", "Title");
        titleField.setWidth(150);
        // The filename and size columns take the "image" field name as prefix, matching the
        // attribute each saved record stores its file under.
        ListGridField fileField = new ListGridField("image_filename", "File");
        fileField.setWidth(150);
        ListGridField sizeField = new ListGridField("image_filesize", "Size");
        sizeField.setWidth(80);
        savedFilesGrid.setFields(titleField, fileField, sizeField);

        // Layout buttons
        HLayout buttonLayout = new HLayout(10);
        buttonLayout.setHeight(30);
        buttonLayout.addMember(summaryLabel);
        buttonLayout.addMember(clearButton);

        HLayout formLayout = new HLayout(10);
        formLayout.setHeight(30);
        formLayout.addMember(metadataForm);
        formLayout.addMember(saveButton);

        Label savedLabel = new Label("<b>Saved Files</b> (from fileDropZoneMedia DataSource)");
        savedLabel.setHeight(25);

        // Main layout
        VLayout mainLayout = new VLayout(10);
        mainLayout.setWidth100();
        mainLayout.setPadding(10);
        mainLayout.addMember(dropZone);
        mainLayout.addMember(buttonLayout);
        mainLayout.addMember(formLayout);
        mainLayout.addMember(savedLabel);
        mainLayout.addMember(savedFilesGrid);

        return mainLayout;
    }

    @Override
    public String getIntro() {
        return DESCRIPTION;
    }

    /**
     * Creates the panel on demand and keeps the ID of the last panel created; getID returns null
     * until create has run.
     */
    public static class Factory implements PanelFactory {
        private String id;

        public ShowcasePanel create() {
            FileDropZoneSample panel = new FileDropZoneSample();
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
