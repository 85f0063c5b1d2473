// Stand-in for the client UI framework's AI engine, whose AI provider can't be had here. It reads a step
// description with fixed phrasings and makes one step a clause, on the DataSources and components it is given.
package com.smartgwt.client.ai;

import com.smartgwt.client.callbacks.WorkflowBuilderResultCallback;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.DataSource;
import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.tools.EditContext;
import com.smartgwt.client.tools.EditNode;
import com.smartgwt.client.types.AsyncOperationResultType;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.tab.TabSet;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AI {
    private static boolean disabled = true;

    public static void setDisabled(boolean disabled) {
        AI.disabled = disabled;
    }

    @SuppressWarnings("rawtypes")
    public static Map[] getSupportedEngineData(boolean availableOnly) {
        Map<String, Object> engine = new LinkedHashMap<String, Object>();
        engine.put("engineId", "phrase-reader");
        engine.put("provider", "this stand-in, no AI provider");
        return new Map[] {engine};
    }

    /** Adds one step a clause under the Process node, or refuses the whole description naming the clause it can't use. */
    public static void buildWorkflowStep(EditContext context, EditNode processNode, String[] dataSourceIDs, String intent,
            WorkflowBuilderResultCallback callback, WorkflowBuilderCoTParams params) {
        // Every path here calls the callback before this method returns. In the framework, the
        // request goes to an AI provider and the callback comes later.
        WorkflowBuilderCoTResult result = new WorkflowBuilderCoTResult();
        if (disabled) {
            result.type = AsyncOperationResultType.ERROR;
            result.errorMessage = "AI features are disabled.";
            callback.execute(result);
            return;
        }
        List<Map<String, Object>> steps = new ArrayList<Map<String, Object>>();
        for (String part : intent.trim().split("(?i),\\s*then\\s+|\\.\\s+then\\s+")) {
            // "...; if it fails, show ..." becomes the step's failureElement
            Matcher failure = match(";\\s*if (?:it|the \\w+) fails,\\s*(.*)$", part);
            String clause = (failure == null ? part : part.substring(0, failure.start())).trim().replaceAll("\\.$", "");
            Map<String, Object> step = read(clause, dataSourceIDs, params.componentIDs);
            // the failure clause ends with its first sentence
            String onFailure = failure == null ? null : failure.group(1).split("\\.\\s")[0].replaceAll("\\.$", "");
            Map<String, Object> handler = onFailure == null ? null : read(onFailure, dataSourceIDs, params.componentIDs);
            if (step == null || onFailure != null && handler == null) {
                result.refusalReason = "could not read \"" + (step == null ? clause : onFailure) + "\" as a Workflow step.";
            } else if (params.dataSourceOperationsOnly && !((String) step.get("_constructor")).startsWith("DS")) {
                result.refusalReason = "\"" + clause + "\" is not a DataSource operation, and only those may be added here.";
            }
            if (result.refusalReason != null) {
                break;
            }
            if (handler != null) {
                step.put("failureElement", handler);
            }
            steps.add(step);
        }
        if (result.refusalReason == null && params.singleStep && steps.size() > 1) {
            result.refusalReason = "the description asks for " + steps.size() + " steps, but a single step is wanted.";
        }
        if (result.refusalReason != null) {
            result.refused = true;
            callback.execute(result);
            return;
        }
        List<WorkflowBuilderAddedStep> added = new ArrayList<WorkflowBuilderAddedStep>();
        List<WorkflowExplorationEntry> explored = new ArrayList<WorkflowExplorationEntry>();
        for (Map<String, Object> step : steps) {
            String type = (String) step.remove("_constructor");
            step.put("ID", "step" + (processNode.getChildCount() + 1));
            context.addNode(new EditNode(type, step), processNode);
            added.add(new WorkflowBuilderAddedStep(type, (String) step.get("title")));
            if (type.equals("DSFetchTask") && params.explorationSettings != null
                    && Boolean.TRUE.equals(params.explorationSettings.get("enabled"))) {
                explored.add(explore(DataSource.get((String) step.get("dataSource"))));
            }
        }
        result.addedSteps = added.toArray(new WorkflowBuilderAddedStep[0]);
        result.explorationHistory = explored.toArray(new WorkflowExplorationEntry[0]);
        callback.execute(result);
    }

    /** A plain fetch, run now, with no side effects. */
    private static WorkflowExplorationEntry explore(final DataSource dataSource) {
        final StringBuilder summary = new StringBuilder();
        dataSource.fetchData(null, new DSCallback() {
            public void execute(DSResponse response, Object data, DSRequest request) {
                if (response.getStatus() < 0) {
                    summary.append("the fetch failed: ").append(response.getDataAsString());
                    return;
                }
                List<DataSourceField> fields = new ArrayList<DataSourceField>(dataSource.getFields());
                String shown = fields.get(Math.min(1, fields.size() - 1)).getName();
                summary.append("fetched ").append(response.getData().length).append(" ").append(dataSource.getID()).append(" record(s)");
                for (Record record : response.getData()) {
                    summary.append(record == response.getData()[0] ? ": " : ", ").append(record.getAttribute(shown));
                }
            }
        });
        return new WorkflowExplorationEntry(summary.toString());
    }

    /** One clause as a step's properties ("_constructor" naming its type), or null when no phrasing fits. */
    private static Map<String, Object> read(String clause, String[] dataSourceIDs, String[] componentIDs) {
        Map<String, Object> step = new LinkedHashMap<String, Object>();
        step.put("title", clause.substring(0, 1).toUpperCase() + clause.substring(1));
        String quoted = quoted(clause);
        Matcher m;
        if ((m = match("show (?:a |an )?(?:brief |warning )*notification(?: saying| explaining| telling the user| telling)?\\s*(.*)", clause)) != null) {
            String message = quoted != null ? quoted : m.group(1);
            boolean warning = clause.toLowerCase().contains("warning");
            step.put("_constructor", "ShowNotificationTask");
            step.put("message", message.substring(0, 1).toUpperCase() + message.substring(1));
            step.put("notifyType", warning ? "warn" : "message");
            step.put("autoDismiss", !warning);
        } else if ((m = match("(switch to|select|hide|rename) the '([^']+)' tab(?: to '([^']+)')?", clause)) != null) {
            String verb = m.group(1).toLowerCase();
            step.put("_constructor", verb.equals("hide") ? "HideTabTask" : verb.equals("rename") ? "SetTabTitleTask" : "SelectTabTask");
            step.put("componentID", component(componentIDs, TabSet.class, null));
            step.put("tab", m.group(2));
            if (m.group(3) != null) {
                step.put("newTitle", m.group(3));
            }
        } else if ((m = match("select the row in .* where (\\w+) equals '?([^']*?)'?$", clause)) != null) {
            step.put("_constructor", "SelectGridRowTask");
            step.put("componentID", component(componentIDs, ListGrid.class, null));
            step.put("field", m.group(1));
            step.put("value", m.group(2));
        } else if ((m = match("(click|disable) the (?:on-screen )?'?(.+?)'? button", clause)) != null) {
            step.put("_constructor", m.group(1).equalsIgnoreCase("click") ? "ClickButtonTask" : "DisableButtonTask");
            step.put("componentID", component(componentIDs, IButton.class, m.group(2)));
        } else if (match("\\bform\\b", clause) != null && (m = match("set the (.+?) field to '([^']*)'", clause)) != null) {
            String form = component(componentIDs, DynamicForm.class, null);
            List<String> names = new ArrayList<String>();
            List<String> titles = new ArrayList<String>();
            for (FormItem item : form == null ? new FormItem[0] : ((DynamicForm) Canvas.getById(form)).getFields()) {
                names.add(item.getName());
                titles.add(item.getTitle());
            }
            step.put("_constructor", "SetFormValueTask");
            step.put("componentID", form);
            step.put("field", named(m.group(1), names, titles));
            step.put("value", m.group(2));
        } else if (match("remove the selected \\w+", clause) != null) {
            String grid = component(componentIDs, ListGrid.class, null);
            step.put("_constructor", "DSRemoveTask");
            step.put("componentID", grid);
            step.put("dataSource", grid == null ? null : ((ListGrid) Canvas.getById(grid)).getDataSource().getID());
        } else if (!readDataSourceStep(clause, dataSourceIDs, step)) {
            return null;
        }
        // a component, field or value it could not find leaves the clause unread
        return step.containsValue(null) ? null : step;
    }

    /** Fetch, update or add on the DataSource that the clause names by ID or title ("customers" is "Customer"). */
    private static boolean readDataSourceStep(String clause, String[] dataSourceIDs, Map<String, Object> step) {
        DataSource dataSource = null;
        int longest = 0;
        for (String id : dataSourceIDs) {
            DataSource candidate = DataSource.get(id);
            for (String name : new String[] {id, candidate == null ? null : candidate.getTitle()}) {
                if (name != null && name.length() > longest && clause.toLowerCase().contains(name.toLowerCase())) {
                    dataSource = candidate;
                    longest = name.length();
                }
            }
        }
        if (dataSource == null) {
            return false;
        }
        List<String> names = new ArrayList<String>();
        List<String> titles = new ArrayList<String>();
        String firstDate = null;
        for (DataSourceField field : dataSource.getFields()) {
            names.add(field.getName());
            titles.add(field.getTitle());
        }
        Map<String, Object> values = new LinkedHashMap<String, Object>();
        step.put("dataSource", dataSource.getID());
        Matcher m;
        if (match("^fetch\\b", clause) != null) {
            step.put("_constructor", "DSFetchTask");
            return true;
        } else if ((m = match("^(?:update|set)\\b.*?(?:its|'s) (.+?)(?: field)? to (.+)$", clause)) != null) {
            Map<String, Object> criteria = new LinkedHashMap<String, Object>();
            Matcher key = match("with (\\w+) (\\w+)", clause);
            if (key != null && dataSource.getField(key.group(1)) != null) {
                criteria.put(key.group(1), key.group(2));
            } else if ((key = match("(\\w+)'s", clause)) != null) {
                criteria.put(dataSource.getPrimaryKeyField().getName(), key.group(1));
            }
            String value = quoted(m.group(2));
            values.put(named(m.group(1), names, titles), value != null ? value : m.group(2).split(",")[0].trim());
            step.put("_constructor", "DSUpdateTask");
            step.put("criteria", criteria.isEmpty() ? null : criteria);
        } else if ((m = match("^add (?:a )?(?:new )?\\w+(.*)$", clause)) != null) {
            Matcher q = Pattern.compile("([A-Za-z][\\w ]*?)\\s*(?<!\\w)'([^']*)'").matcher(m.group(1));
            while (q.find()) {
                String words = q.group(1).trim();
                for (String name : names) {
                    if (words.endsWith("titled") && name.toLowerCase().endsWith("title")) {
                        words = name;
                    }
                }
                values.put(named(words, names, titles), q.group(2));
            }
            Matcher week = match("([\\w ]+?) one week from today", m.group(1));
            if (week != null) {
                values.put(named(week.group(1), names, titles), LocalDate.now().plusDays(7).toString());
            }
            for (DataSourceField field : dataSource.getFields()) {
                if (firstDate == null && "date".equals(field.getType()) && !values.containsKey(field.getName())) {
                    firstDate = field.getName();
                }
            }
            if (match("today's date", m.group(1)) != null) {
                values.put(firstDate, LocalDate.now().toString());
            }
            step.put("_constructor", "DSAddTask");
        } else {
            return false;
        }
        step.put("values", values.isEmpty() || values.containsKey(null) ? null : values);
        return true;
    }

    /** The ID of the first component of that class (and, for a button, that title). */
    private static String component(String[] componentIDs, Class<?> type, String buttonTitle) {
        for (String id : componentIDs) {
            Canvas canvas = Canvas.getById(id);
            if (type.isInstance(canvas) && (buttonTitle == null || buttonTitle.equalsIgnoreCase(((IButton) canvas).getTitle()))) {
                return id;
            }
        }
        return null;
    }

    /** The field whose name, title or split name ("issueTitle" is "issue title") the words hold, longest first. */
    private static String named(String words, List<String> names, List<String> titles) {
        String found = null;
        int longest = 0;
        for (int i = 0; i < names.size(); i++) {
            String[] candidates = {names.get(i), titles.get(i), names.get(i).replaceAll("([a-z])([A-Z])", "$1 $2")};
            for (String candidate : candidates) {
                if (candidate != null && candidate.length() > longest && words.toLowerCase().contains(candidate.toLowerCase())) {
                    found = names.get(i);
                    longest = candidate.length();
                }
            }
        }
        return found;
    }

    /** The first 'quoted' text; an apostrophe inside a word ("today's") opens none. */
    private static String quoted(String text) {
        Matcher m = Pattern.compile("(?<!\\w)'([^']*)'").matcher(text);
        return m.find() ? m.group(1) : null;
    }

    private static Matcher match(String regex, String text) {
        Matcher m = Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(text);
        return m.find() ? m : null;
    }
}
