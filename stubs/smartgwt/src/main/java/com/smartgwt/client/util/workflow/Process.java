// Stand-in for the client UI framework's Process: its elements and errorTask, an EditContext of them, a
// plain-language summary, and start(), which runs the steps in order against the DataSources and against the
// components found by ID.
package com.smartgwt.client.util.workflow;

import com.google.gwt.core.client.JavaScriptObject;
import com.google.gwt.event.shared.HandlerManager;
import com.google.gwt.event.shared.HandlerRegistration;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.DataSource;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.host.Browser;
import com.smartgwt.client.tools.EditContext;
import com.smartgwt.client.tools.EditNode;
import com.smartgwt.client.util.JSOHelper;
import com.smartgwt.client.util.workflow.events.FinishedHandler;
import com.smartgwt.client.util.workflow.events.ProcessFinishedEvent;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.tab.TabSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Process {
    private final List<ProcessElement> elements = new ArrayList<ProcessElement>();
    private final HandlerManager handlers = new HandlerManager(this);
    private ProcessElement errorTask;

    public Process() {
    }

    @SuppressWarnings("unchecked")
    public Process(JavaScriptObject properties) {
        Map<String, Object> map = (Map<String, Object>) JSOHelper.convertToMap(properties);
        if (map.get("elements") != null) {
            for (Object element : (List<Object>) map.get("elements")) {
                elements.add(new ProcessElement((Map<String, Object>) element));
            }
        }
        if (map.get("errorTask") != null) {
            errorTask = new ProcessElement((Map<String, Object>) map.get("errorTask"));
        }
    }

    public void setElements(ProcessElement... elements) {
        this.elements.clear();
        this.elements.addAll(Arrays.asList(elements));
    }

    public void setErrorTask(ProcessElement errorTask) {
        this.errorTask = errorTask;
    }

    /** One "Process" node, holding the errorTask, with a child node a step. */
    public EditContext getEditContext() {
        Map<String, Object> properties = new LinkedHashMap<String, Object>();
        if (errorTask != null) {
            properties.put("errorTask", errorTask.getProperties());
        }
        EditContext context = new EditContext();
        EditNode process = new EditNode("Process", properties);
        context.addNode(process, null);
        for (ProcessElement element : elements) {
            Map<String, Object> step = new LinkedHashMap<String, Object>(element.getProperties());
            context.addNode(new EditNode((String) step.remove("_constructor"), step), process);
        }
        return context;
    }

    public static Map<String, Object> getPropertiesFromEditContext(EditContext context) {
        EditNode[] nodes = context.getEditNodesByType("Process");
        return nodes.length == 0 ? null : nodes[0].toMap();
    }

    public ProcessElement getElement(String id) {
        for (ProcessElement element : elements) {
            if (id.equals(element.getID())) {
                return element;
            }
        }
        return null;
    }

    /** One numbered line a step. */
    @SuppressWarnings("unchecked")
    public String getTextSummary() {
        StringBuilder summary = new StringBuilder();
        for (int i = 0; i < elements.size(); i++) {
            Map<String, Object> failure = (Map<String, Object>) elements.get(i).getProperties().get("failureElement");
            summary.append(i + 1).append(". ").append(elements.get(i).getInstanceTitle())
                    .append(failure == null ? "" : " (if it fails: " + new ProcessElement(failure).getInstanceTitle() + ")").append('\n');
        }
        return summary.toString().trim();
    }

    public void destroy() {
        elements.clear();
    }

    public HandlerRegistration addFinishedHandler(FinishedHandler handler) {
        return handlers.addHandler(ProcessFinishedEvent.TYPE, handler);
    }

    /**
     * Runs the steps in order. A failing step hands on to its own failureElement, else to the errorTask, else
     * to a default notice with the failure's own message; the next step then runs.
     */
    @SuppressWarnings("unchecked")
    public void start() {
        for (ProcessElement element : new ArrayList<ProcessElement>(elements)) {
            String failure = run(element);
            Map<String, Object> failureElement = (Map<String, Object>) element.getProperties().get("failureElement");
            if (failure == null) {
                continue;
            } else if (failureElement != null) {
                run(new ProcessElement(failureElement));
            } else if (errorTask != null) {
                run(errorTask);
            } else {
                Browser.notify("Workflow step \"" + element.getInstanceTitle() + "\" failed: " + failure, "error", false);
            }
        }
        // The finished event fires before start returns, because every step here runs to
        // completion in the loop; in SmartGWT data tasks wait on server responses, so a process
        // usually finishes after start has returned.
        handlers.fireEvent(new ProcessFinishedEvent());
    }

    /** Runs one step; returns why it failed, or null. */
    @SuppressWarnings("unchecked")
    private static String run(ProcessElement element) {
        final Map<String, Object> p = element.getProperties();
        final String type = element.getType();
        final String[] failure = new String[1];
        DSCallback outcome = new DSCallback() {
            public void execute(DSResponse response, Object data, DSRequest request) {
                if (response.getStatus() < 0) {
                    failure[0] = response.getDataAsString();
                }
            }
        };
        try {
            Canvas component = p.get("componentID") == null ? null : Canvas.getById((String) p.get("componentID"));
            DataSource dataSource = p.get("dataSource") == null ? null : DataSource.get((String) p.get("dataSource"));
            Map<String, Object> values = (Map<String, Object>) p.get("values");
            if (type.equals("DSFetchTask") || type.equals("DSUpdateTask")) {
                Criteria criteria = new Criteria();
                if (p.get("criteria") != null) {
                    criteria.getValues().putAll((Map<String, Object>) p.get("criteria"));
                }
                final List<Record> found = new ArrayList<Record>();
                dataSource.fetchData(criteria, new DSCallback() {
                    public void execute(DSResponse response, Object data, DSRequest request) {
                        if (response.getStatus() < 0) {
                            failure[0] = response.getDataAsString();
                        } else {
                            found.addAll(Arrays.asList(response.getData()));
                        }
                    }
                });
                if (type.equals("DSUpdateTask") && failure[0] == null && found.isEmpty()) {
                    return "no " + dataSource.getID() + " record matches " + criteria.getValues();
                }
                String key = dataSource.getPrimaryKeyField().getName();
                for (int i = 0; type.equals("DSUpdateTask") && failure[0] == null && i < found.size(); i++) {
                    Record change = new Record(values);
                    change.setAttribute(key, found.get(i).getAttributeAsObject(key));
                    dataSource.updateData(change, outcome);
                }
            } else if (type.equals("DSAddTask")) {
                dataSource.addData(new Record(values), outcome);
            } else if (type.equals("DSRemoveTask")) {
                ListGrid grid = (ListGrid) component;
                if (grid.getSelectedRecord() == null) {
                    return "no record is selected in " + p.get("componentID");
                }
                grid.removeData(grid.getSelectedRecord(), outcome);
            } else if (type.equals("SetFormValueTask")) {
                ((DynamicForm) component).setValue((String) p.get("field"), p.get("value"));
            } else if (type.equals("SelectTabTask")) {
                TabSet tabs = (TabSet) component;
                tabs.selectTab(Arrays.asList(tabs.getTabs()).indexOf(tabs.getTab((String) p.get("tab"))));
            } else if (type.equals("HideTabTask")) {
                ((TabSet) component).hideTab((String) p.get("tab"));
            } else if (type.equals("SetTabTitleTask")) {
                ((TabSet) component).setTabTitle((String) p.get("tab"), (String) p.get("newTitle"));
            } else if (type.equals("SelectGridRowTask")) {
                ListGrid grid = (ListGrid) component;
                for (Record record : grid.getRecordList()) {
                    if (String.valueOf(p.get("value")).equals(record.getAttribute((String) p.get("field")))) {
                        grid.selectRecord(record);
                        return null;
                    }
                }
                return "no row in " + p.get("componentID") + " where " + p.get("field") + " equals " + p.get("value");
            } else if (type.equals("ClickButtonTask") || type.equals("DisableButtonTask")) {
                IButton button = (IButton) component;
                if (type.equals("DisableButtonTask")) {
                    button.setDisabled(true);
                } else if (button.isDisabled()) {
                    return "the \"" + button.getTitle() + "\" button is disabled";
                } else {
                    button.click();
                }
            } else if (type.equals("ShowNotificationTask")) {
                Browser.notify((String) p.get("message"), p.get("notifyType") == null ? "message" : (String) p.get("notifyType"),
                        !Boolean.FALSE.equals(p.get("autoDismiss")));
            } else {
                return "unknown step type " + type;
            }
        } catch (RuntimeException e) {
            return e.toString();
        }
        return failure[0];
    }
}
