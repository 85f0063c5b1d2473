// Stand-in internal: what the framework's ListGrid and TileGrid share - a DataSource read through criteria into
// a cache of records, a selection, record clicks and drops that recategorize through the foreign key.
package com.smartgwt.client.widgets;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.DataSource;
import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.host.Browser;
import com.smartgwt.client.types.DragDataAction;
import com.smartgwt.client.types.RecategorizeMode;
import com.smartgwt.client.types.TextMatchStyle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class DataBoundCanvas extends Canvas {
    private DataSource dataSource;
    private boolean autoFetchData;
    private Criteria criteria;
    private TextMatchStyle autoFetchTextMatchStyle = TextMatchStyle.SUBSTRING;
    // the match style of the last fetch; null until the first
    private TextMatchStyle textMatchStyle;
    private List<Record> records;
    protected Record selected;
    private boolean canDragRecordsOut;
    private DragDataAction dragDataAction;
    private boolean canAcceptDroppedRecords;
    private RecategorizeMode dragRecategorize;
    private String emptyMessage = "No items to show.";
    private String[] fieldNames = new String[0];
    private String[] fieldTitles = new String[0];

    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
        dataSource.addCache(this);
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public void setAutoFetchData(boolean autoFetchData) {
        this.autoFetchData = autoFetchData;
    }

    public void setInitialCriteria(Criteria criteria) {
        this.criteria = criteria;
    }

    public void setAutoFetchTextMatchStyle(TextMatchStyle autoFetchTextMatchStyle) {
        this.autoFetchTextMatchStyle = autoFetchTextMatchStyle;
    }

    public void setCanDragRecordsOut(boolean canDragRecordsOut) {
        this.canDragRecordsOut = canDragRecordsOut;
    }

    public void setDragDataAction(DragDataAction dragDataAction) {
        this.dragDataAction = dragDataAction;
    }

    public void setCanAcceptDroppedRecords(boolean canAcceptDroppedRecords) {
        this.canAcceptDroppedRecords = canAcceptDroppedRecords;
    }

    public void setDragRecategorize(RecategorizeMode dragRecategorize) {
        this.dragRecategorize = dragRecategorize;
    }

    public void setEmptyMessage(String emptyMessage) {
        this.emptyMessage = emptyMessage;
    }

    protected void setFieldNames(String[] names, String[] titles) {
        fieldNames = names;
        fieldTitles = titles;
    }

    /** Replaces the criteria and fetches with them, matching exactly. */
    public void fetchData(Criteria criteria) {
        this.criteria = criteria;
        fetch(TextMatchStyle.EXACT);
    }

    /** Drops the cache: the next read fetches again with the same criteria. */
    public void invalidateCache() {
        records = null;
    }

    /** Fetches again where records were fetched before, keeping the selection. */
    public void refresh() {
        if (records != null) {
            fetch(textMatchStyle);
        }
    }

    /** The cached records, fetched first where autoFetchData or an invalidated cache calls for it. */
    public List<Record> getRecordList() {
        if (records == null && (autoFetchData || textMatchStyle != null)) {
            fetch(textMatchStyle != null ? textMatchStyle : autoFetchTextMatchStyle);
        }
        return records == null ? new ArrayList<Record>() : records;
    }

    private void fetch(TextMatchStyle style) {
        textMatchStyle = style;
        DSRequest request = new DSRequest();
        request.setTextMatchStyle(style);
        dataSource.fetchData(criteria, new DSCallback() {
            public void execute(DSResponse response, Object data, DSRequest dsRequest) {
                records = new ArrayList<Record>(Arrays.asList(response.getStatus() < 0 ? new Record[0] : response.getData()));
            }
        }, request);
        if (!records.contains(selected)) {
            selected = null;
        }
    }

    public void selectRecord(Record record) {
        selected = record;
    }

    public void deselectAllRecords() {
        selected = null;
    }

    protected void forget(Record record) {
        getRecordList().remove(record);
        if (selected == record) {
            selected = null;
        }
    }

    /** A click on the row: it becomes the selection and the record click handlers run. */
    public void recordClick(int row) {
        selected = getRecordList().get(row);
        fireRecordClick(selected);
    }

    protected abstract void fireRecordClick(Record record);

    /**
     * Records dragged from the source onto one of this component's rows. With dragRecategorize, each
     * takes that row's value in its foreign key to this DataSource; MOVE takes them out of the source.
     */
    public void drop(DataBoundCanvas source, List<Record> dragged, int row) {
        if (!source.canDragRecordsOut || !canAcceptDroppedRecords) {
            throw new IllegalStateException("these records can't be dropped here");
        }
        if (dragRecategorize != null) {
            DataSourceField key = source.dataSource.getForeignKeyTo(dataSource);
            Object value = getRecordList().get(row).getAttributeAsObject(key.getForeignKey().substring(dataSource.getID().length() + 1));
            String primaryKey = source.dataSource.getPrimaryKeyField().getName();
            for (Record record : dragged) {
                Record change = new Record();
                change.setAttribute(primaryKey, record.getAttributeAsObject(primaryKey));
                change.setAttribute(key.getName(), value);
                source.dataSource.updateData(change, null);
            }
        }
        if (source.dragDataAction == DragDataAction.MOVE) {
            for (Record record : dragged) {
                source.forget(record);
            }
        }
    }

    protected void printRecords(int depth, String kind) {
        // without fields of its own, a component shows its DataSource's
        String[] names = fieldNames;
        String[] titles = fieldTitles;
        if (names.length == 0) {
            List<String> all = new ArrayList<String>();
            for (DataSourceField field : dataSource.getFields()) {
                all.add(field.getName());
            }
            names = all.toArray(new String[0]);
            titles = new String[names.length];
        }
        StringBuilder header = new StringBuilder(Browser.number(this) + " " + kind + ":");
        for (int i = 0; i < names.length; i++) {
            DataSourceField field = dataSource.getField(names[i]);
            header.append(i == 0 ? " " : " | ").append(titles[i] != null ? titles[i]
                    : field != null && field.getTitle() != null ? field.getTitle() : names[i]);
        }
        Browser.line(depth, header.toString());
        List<Record> list = getRecordList();
        for (int row = 0; row < list.size(); row++) {
            StringBuilder line = new StringBuilder().append(row).append(list.get(row) == selected ? "* " : ": ");
            for (int i = 0; i < names.length; i++) {
                String value = list.get(row).getAttribute(names[i]);
                line.append(i == 0 ? "" : " | ").append(value == null ? "" : value);
            }
            Browser.line(depth + 1, line.toString());
        }
        if (list.isEmpty()) {
            Browser.line(depth + 1, "(" + emptyMessage + ")");
        }
    }
}
