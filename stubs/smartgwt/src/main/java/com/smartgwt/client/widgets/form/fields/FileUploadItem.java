// Stand-in for the client UI framework's FileUploadItem: single, the dropped file is its value; with multiple
// and its own DataSource, the form's save stores one detail record a file, keyed to the saved master.
package com.smartgwt.client.widgets.form.fields;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.DataSource;
import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.host.Browser;
import com.smartgwt.client.widgets.FileDropZone;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FileUploadItem extends FormItem {
    private final List<String> refusals = new ArrayList<String>();
    private String[] acceptedFileTypes;
    private int maxFiles = Integer.MAX_VALUE;
    private boolean multiple;
    private DataSource dataSource;

    public FileUploadItem(String name, String title) {
        super(name, title);
    }

    public void setAcceptedFileTypes(String[] acceptedFileTypes) {
        this.acceptedFileTypes = acceptedFileTypes;
    }

    public void setShowFileThumbnails(boolean showFileThumbnails) {
        setAttribute("showFileThumbnails", showFileThumbnails);
    }

    public void setShowImagePreviews(boolean showImagePreviews) {
        setAttribute("showImagePreviews", showImagePreviews);
    }

    public void setMultiple(boolean multiple) {
        this.multiple = multiple;
    }

    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public void setMaxFiles(int maxFiles) {
        this.maxFiles = maxFiles;
    }

    public void setEmptyDropAreaMessage(String message) {
        setAttribute("hint", message);
    }

    public void setClickToAddMessage(String message) {
        setAttribute("clickToAddMessage", message);
    }

    /** Saved file names (Strings) and newly dropped Files, for a multiple item. */
    @SuppressWarnings("unchecked")
    private List<Object> files() {
        if (!(value instanceof List)) {
            value = new ArrayList<Object>();
        }
        return (List<Object>) value;
    }

    public void drop(List<File> dropped) {
        refusals.clear();
        for (File file : dropped) {
            String refusal = FileDropZone.refusal(file, acceptedFileTypes, 0, multiple ? files().size() : 0, multiple ? maxFiles : 1);
            if (refusal != null) {
                refusals.add(refusal);
            } else if (multiple) {
                files().add(file);
            } else {
                value = file;
            }
        }
    }

    /** True when this item keeps its files in its own DataSource rather than in a field of the form's record. */
    public boolean isDetail() {
        return multiple && dataSource != null;
    }

    /** Shows the files saved for this master record. */
    public void edit(Record master, DataSource masterDataSource) {
        final List<Object> saved = files();
        saved.clear();
        final String fileField = fileField();
        dataSource.fetchData(criteria(master, masterDataSource), new DSCallback() {
            public void execute(DSResponse response, Object data, DSRequest request) {
                for (Record record : response.getData()) {
                    saved.add(record.getAttribute(fileField + "_filename"));
                }
            }
        });
    }

    /** Saves each newly dropped file as a detail record keyed to the master. */
    public void saveDetails(Record master, DataSource masterDataSource) {
        Criteria key = criteria(master, masterDataSource);
        String fileField = fileField();
        for (Object file : files()) {
            if (file instanceof File) {
                Record detail = new Record(key.getValues());
                detail.setAttribute(fileField, file);
                dataSource.addData(detail, null);
            }
        }
    }

    private Criteria criteria(Record master, DataSource masterDataSource) {
        DataSourceField key = dataSource.getForeignKeyTo(masterDataSource);
        return new Criteria(key.getName(), master.getAttributeAsObject(key.getForeignKey().substring(masterDataSource.getID().length() + 1)));
    }

    private String fileField() {
        for (DataSourceField field : dataSource.getFields()) {
            if ("binary".equals(field.getType()) || "imageFile".equals(field.getType())) {
                return field.getName();
            }
        }
        return null;
    }

    @Override
    protected String display() {
        return value == null || value instanceof List && files().isEmpty() ? super.display()
                : FileDropZone.describe(value instanceof List ? files() : Collections.singletonList(value));
    }

    @Override
    public void printOutline(int depth) {
        super.printOutline(depth);
        for (String refusal : refusals) {
            Browser.line(depth + 1, "refused " + refusal);
        }
    }
}
