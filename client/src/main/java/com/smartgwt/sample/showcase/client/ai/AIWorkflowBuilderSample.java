/*
 * Builds a showcase panel where the user describes Workflow steps in plain language and an AI call
 * appends them to a Process held in an EditContext, which the panel then shows and can run. The
 * control form and button bar feed addWorkflowStep, which calls AI.buildWorkflowStep against the
 * shared workflowEditContext and workflowProcessEditNode. Each reply is reported in the status
 * label and followed by refreshWorkflowDisplay, which re-derives the summary, diagram and XML/JSON
 * source from that EditContext. startNewWorkflow must run before any step is added, because it
 * creates the Process, EditContext and root node that the AI calls write into, and it needs the
 * Live Screen widgets to exist first. runWorkflow builds a separate Process from the same
 * EditContext properties and starts it against the live DataSources and the Live Screen components
 * named by ID.
 */
package com.smartgwt.sample.showcase.client.ai;

import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.smartgwt.client.ai.AI;
import com.smartgwt.client.ai.WorkflowBuilderAddedStep;
import com.smartgwt.client.ai.WorkflowBuilderCoTParams;
import com.smartgwt.client.ai.WorkflowBuilderCoTResult;
import com.smartgwt.client.ai.WorkflowExplorationEntry;
import com.smartgwt.client.callbacks.WorkflowBuilderResultCallback;
import com.smartgwt.client.data.DataSource;
import com.smartgwt.client.data.OperationBinding;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.data.RestDataSource;
import com.smartgwt.client.data.fields.DataSourceTextField;
import com.smartgwt.client.tools.EditContext;
import com.smartgwt.client.tools.EditNode;
import com.smartgwt.client.tools.SerializationSettings;
import com.smartgwt.client.types.ArrowStyle;
import com.smartgwt.client.types.AsyncOperationResultType;
import com.smartgwt.client.types.DSOperationType;
import com.smartgwt.client.types.DSProtocol;
import com.smartgwt.client.types.Overflow;
import com.smartgwt.client.types.Visibility;
import com.smartgwt.client.util.BooleanCallback;
import com.smartgwt.client.util.JSOHelper;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.util.ValueCallback;
import com.smartgwt.client.util.workflow.Process;
import com.smartgwt.client.util.workflow.ProcessElement;
import com.smartgwt.client.util.workflow.ShowNotificationTask;
import com.smartgwt.client.util.workflow.events.FinishedHandler;
import com.smartgwt.client.util.workflow.events.ProcessFinishedEvent;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.HTMLFlow;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.Label;
import com.smartgwt.client.widgets.drawing.DrawItem;
import com.smartgwt.client.widgets.drawing.DrawLine;
import com.smartgwt.client.widgets.drawing.DrawPane;
import com.smartgwt.client.widgets.drawing.DrawRect;
import com.smartgwt.client.widgets.drawing.Point;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.ButtonItem;
import com.smartgwt.client.widgets.form.fields.CheckboxItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.TextItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.form.fields.events.KeyPressEvent;
import com.smartgwt.client.widgets.form.fields.events.KeyPressHandler;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.layout.HLayout;
import com.smartgwt.client.widgets.layout.SectionStack;
import com.smartgwt.client.widgets.layout.SectionStackSection;
import com.smartgwt.client.widgets.layout.VLayout;
import com.smartgwt.client.widgets.notify.Notify;
import com.smartgwt.client.widgets.tab.Tab;
import com.smartgwt.client.widgets.tab.TabSet;
import com.smartgwt.sample.showcase.client.PanelFactory;
import com.smartgwt.sample.showcase.client.ShowcasePanel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Panel state lives in instance fields that getViewPanel fills in; only the unreachable DataSource
 * and the sample groups are static and shared between instances.
 */
public class AIWorkflowBuilderSample extends ShowcasePanel {

    /**
     * HTML text used both as the factory description and as the panel intro; the <P>, <i> and <b>
     * tags assume it is rendered as HTML.
     */
    private static final String DESCRIPTION = "" +
            "The <i>AI Workflow Builder</i> builds a Workflow - the same Process/Task graph " +
            "fired from component event handlers - from a plain-language description of what " +
            "you want it to do. A single description can name several steps at once (e.g. " +
            "\"update the order's status to Shipped, then select that row in the order grid\") " +
            "- the AI automatically breaks a compound instruction down into as many steps as it " +
            "takes, in one click." +
            "<P>" +
            "Pick a sample app (each with its own DataSources and a small \"Live Screen\" " +
            "target application), then either choose a sample step description or write your " +
            "own, and click <b>Add Step to Workflow</b>. Click <b>Run Workflow</b> to execute " +
            "the built steps against live data - watch the Live Screen for any UI-action effects, " +
            "and see a deliberately-failing step handled gracefully rather than crashing.";

    /**
     * Registers the panel under the ID returned by getID; create builds a new panel on each call,
     * so its instance fields start empty each time.
     */
    public static class Factory implements PanelFactory {

        public String getID() {
            return "aiWorkflowBuilder";
        }

        public String getDescription() {
            return DESCRIPTION;
        }

        public ShowcasePanel create() {
            return new AIWorkflowBuilderSample();
        }
    }

    @Override
    protected boolean isTopIntro() {
        return true;
    }

    @Override
    protected String getIntro() {
        return DESCRIPTION;
    }

    @Override
    protected boolean isFullscreenMode() {
        return true;
    }

    /**
     * DataSource used as a failure example: points at 127.0.0.1:1, an unreachable address, so a fetch
     * against it hits a genuine connection failure. Created once, reused across "Start New Workflow" resets.
     */
    private static RestDataSource unreachableService;

    /**
     * Builds the DataSource lazily and caches it in the static field, so its fixed global ID is
     * registered once per page even though workflows are torn down and rebuilt;
     * buildFailureHandlingExamples passes its ID to the AI as step 2's only DataSource.
     */
    private static RestDataSource getUnreachableService() {
        if (unreachableService == null) {
            unreachableService = new RestDataSource();
            unreachableService.setID("wfShowcaseUnreachableService");
            unreachableService.setTitle("Shipping Carrier API");
            unreachableService.setDataURL("http://127.0.0.1:1/nonexistent");

            // A primary key plus a trackingStatus text field, which gives the AI a field to match
            // against step 2's wording, "Fetch the tracking status from the Shipping Carrier API".
            DataSourceTextField id = new DataSourceTextField("id");
            id.setPrimaryKey(true);
            DataSourceTextField trackingStatus = new DataSourceTextField("trackingStatus");
            unreachableService.setFields(id, trackingStatus);

            // Only a fetch operation is bound, and it sends its request as GET parameters to the
            // data URL set above.
            OperationBinding fetch = new OperationBinding();
            fetch.setOperationType(DSOperationType.FETCH);
            fetch.setDataProtocol(DSProtocol.GETPARAMS);
            unreachableService.setOperationBindings(fetch);
        }
        return unreachableService;
    }

    /**
     * Shows the AI error message along with API key setup hints and the supported AI engines.
     */
    private static void showAIFailurePopup(WorkflowBuilderCoTResult result) {
        // Accepts a null result, since both AI callbacks pass one straight through, and falls back
        // to a fixed message when the error text is null or only whitespace; for example "   "
        // trims to length 0.
        String errorMessage = result != null ? result.getErrorMessage() : null;
        if (errorMessage == null || errorMessage.trim().length() == 0) {
            errorMessage = "The AI request failed, but no error message was provided.";
        }

        StringBuilder html = new StringBuilder();
        html.append("<b>AI Request Failed</b><br><br>");
        // The error text comes from the result object and is placed inside HTML, so it is escaped
        // before it is appended.
        html.append(SafeHtmlUtils.htmlEscape(errorMessage));
        html.append("<br><br>If you have not already set one, the most likely cause is a missing or invalid API key for your AI provider. Set it in this application's own server.properties");
        html.append(" (WEB-INF/classes/server.properties in a deployed app) using a property named after your chosen provider - e.g. <code>OpenAI.api.key</code>, <code>Anthropic.api.key</code>, <code>Gemini.api.key</code>, or <code>Bedrock.api.key</code>. See this SDK's own bundled IntegratingAI documentation (doc/javadoc/com/smartgwt/client/docs/IntegratingAI.html) for full setup details.");

        // The engine list is added only when the call returns a non-empty array; a null or empty
        // result simply leaves out that section.
        Map[] engines = AI.getSupportedEngineData(true);
        if (engines != null && engines.length > 0) {
            html.append("<br><br><b>Supported AI Engines</b> (AI.getSupportedEngineData()):");
            html.append("<ul style='margin:4px 0 0 20px; padding:0;'>");
            // Each engine entry is read as a loose Map. engineId is always printed, showing "null"
            // when it is absent because of String.valueOf, while provider and apiKeyProperty
            // appear only when they are present.
            for (Map engine : engines) {
                Object engineId = engine.get("engineId");
                Object provider = engine.get("provider");
                Object apiKeyProperty = engine.get("apiKeyProperty");
                html.append("<li>").append(SafeHtmlUtils.htmlEscape(String.valueOf(engineId)));
                if (provider != null) {
                    html.append(" (").append(SafeHtmlUtils.htmlEscape(String.valueOf(provider))).append(")");
                }
                if (apiKeyProperty != null) {
                    html.append(" - api key property: ").append(SafeHtmlUtils.htmlEscape(String.valueOf(apiKeyProperty)));
                }
                html.append("</li>");
            }
            html.append("</ul>");
        }

        // SC.warn renders the built string as HTML, which is why every dynamic value above is
        // escaped.
        SC.warn(html.toString());
    }

    // -----------------------------------------------------------------------------------
    // Sample app definitions: each app's own DataSources, Live Screen components and prompt list
    // -----------------------------------------------------------------------------------

    private static class SampleGroup {

        /**
         * IDs of the DataSources the AI may use for this app's steps; passed as the DataSource
         * list of AI.buildWorkflowStep.
         */
        String[] dataSourceIDs;
        /**
         * IDs of the Live Screen components the AI may target; each must equal a setID value in
         * the matching build...LiveScreen method, for example omOrderGrid.
         */
        String[] componentIDs;
        /**
         * Entries for the Sample Step Descriptions picker; choosing one copies its text into the
         * prompt field.
         */
        String[] samplePrompts;

        SampleGroup(String[] dataSourceIDs, String[] componentIDs, String[] samplePrompts) {
            this.dataSourceIDs = dataSourceIDs;
            this.componentIDs = componentIDs;
            this.samplePrompts = samplePrompts;
        }
    }

    /**
     * Uses a LinkedHashMap so the Sample App picker lists apps in insertion order, with Order
     * Management first. The group change handler and buildFailureHandlingExamples compare these
     * keys as literal strings, so renaming a key means changing those comparisons too.
     */
    private static Map<String, SampleGroup> buildGroups() {
        Map<String, SampleGroup> groups = new LinkedHashMap<String, SampleGroup>();
        // Order Management works against the CM_Customer and CM_Order DataSources, and its four
        // component IDs are the members built in buildOrderManagementLiveScreen.
        groups.put("Order Management", new SampleGroup(
                new String[]{"CM_Customer", "CM_Order"},
                new String[]{"omOrderForm", "omDetailTabs", "omOrderGrid", "omProcessButton"},
                new String[]{
                        "Update the order with orderNumber 10100 to set its status to Shipped, then select the row in the order grid where orderNumber equals 10100",
                        "In the on-screen order form (a UI field, not a database update), set the status field to 'In Process', then switch to the 'Shipping Details' tab",
                        "Select the row in the order grid where orderNumber equals 10101, then click the Process Selected Order button",
                        "Fetch all customers",
                        "Set order 10100's status field to the exact text 'Delivered', even though that is not one of the normal status options - do not choose a different value (demonstrates a step failing and being handled gracefully when you click 'Run Workflow')",
                        "Update the order with orderNumber 10101 to set its status to In Process, then show a brief notification saying 'Order 10101 updated'",
                        "In the on-screen detail tabs (a live TabSet, not a database or code lookup), hide the 'Shipping Details' tab",
                        "In the on-screen detail tabs (a live TabSet, not a database or code lookup), rename the 'Summary' tab to 'Order Overview'",
                        "Disable the on-screen 'Process Selected Order' button (a live UI control, not a database record)",
                        "Select the row in the order grid where orderNumber equals 10102. Then remove the selected order from the grid; if the removal fails, show a notification explaining the order could not be deleted. This is the entire task - exactly two steps, nothing further needed afterward."
                }
        ));
        // Issue Tracking has the same shape, with three DataSources of its own and the four
        // components built in buildIssueTrackingLiveScreen.
        groups.put("Issue Tracking", new SampleGroup(
                new String[]{"iss_IssueMaster", "iss_IssueStatus", "iss_Priority"},
                new String[]{"itIssueForm", "itDetailTabs", "itIssueGrid", "itAssignButton"},
                new String[]{
                        "Add a new issue titled 'Network Outage' with the description 'Office wifi is down', then select the row in the issue grid where issueTitle equals 'Network Outage'",
                        "In the on-screen issue form (a UI field, not a database update), set the issue title field to 'Server Room AC Failure', then switch to the 'Activity Log' tab",
                        "Select the row in the issue grid where issueTitle equals 'Server is Down', then click the Assign to Me button",
                        "Fetch all issues",
                        "Update issue 1's issue title to 'Resolved: Network Outage'",
                        "In the on-screen detail tabs (a live TabSet, not a database or code lookup), hide the 'Activity Log' tab",
                        "In the on-screen detail tabs (a live TabSet, not a database or code lookup), rename the 'Overview' tab to 'Issue Summary'",
                        "Disable the on-screen 'Assign to Me' button (a live UI control, not a database record)"
                }
        ));
        return groups;
    }

    /**
     * Must be a key of GROUPS, because buildControlForm calls GROUPS.get(DEFAULT_GROUP) and
     * dereferences the result directly; a missing key would throw a NullPointerException.
     */
    private static final String DEFAULT_GROUP = "Order Management";
    /**
     * Built once at class load, so every panel instance shares the same prompt and ID arrays.
     */
    private static final Map<String, SampleGroup> GROUPS = buildGroups();

    // -----------------------------------------------------------------------------------
    // Widgets + state
    // -----------------------------------------------------------------------------------

    private Process workflowProcess;
    /**
     * The edit tree the AI calls change; the summary, diagram, source tabs and runWorkflow all
     * read from it.
     */
    private EditContext workflowEditContext;
    /**
     * Root Process node of workflowEditContext, passed with it to every AI.buildWorkflowStep call;
     * it is looked up again whenever the EditContext is recreated.
     */
    private EditNode workflowProcessEditNode;

    /**
     * Control form; other methods read and set its "group" and "prompt" values by name.
     */
    private DynamicForm form;
    private SelectItem samplePromptItem;
    private TextItem promptItem;
    /**
     * Read only when a step is added, to decide whether exploration settings go into the AI
     * parameters.
     */
    private CheckboxItem exploreItem;
    /**
     * Status area that each AI callback and runWorkflow overwrite; its contents are HTML.
     */
    private HTMLFlow statusLabel;
    private HTMLFlow summaryPanel;
    /**
     * The DrawPane currently inside diagramWrapper; each diagram refresh swaps it for a new one.
     */
    private DrawPane diagramPane;
    /**
     * Read-only forms whose single "source" field shows the serialized EditContext.
     */
    private DynamicForm xmlArea;
    private DynamicForm jsonArea;

    /**
     * Only one of the two Live Screen containers is visible at a time, switched by the group
     * picker.
     */
    private HLayout omLiveScreen;
    /**
     * Kept as fields so resetLiveScreens can restore each widget between workflows.
     */
    private DynamicForm omOrderForm;
    private TabSet omDetailTabs;
    private ListGrid omOrderGrid;
    private IButton omProcessButton;
    private HLayout itLiveScreen;
    /**
     * Issue Tracking counterparts, reset in the same way.
     */
    private DynamicForm itIssueForm;
    private TabSet itDetailTabs;
    private ListGrid itIssueGrid;
    private IButton itAssignButton;

    // The Workflow Diagram section: rebuilt completely on each refresh - a fresh DrawPane with
    // one box per step, stacked vertically, titled from each step's instance title.
    private VLayout diagramWrapper;
    /**
     * Diagram geometry in pixels. For N steps the pane height is 2*MARGIN + N*BOX_HEIGHT +
     * (N-1)*V_GAP, so three steps give 40 + 150 + 80 = 270.
     */
    private static final int DIAGRAM_BOX_WIDTH = 260;
    private static final int DIAGRAM_BOX_HEIGHT = 50;
    private static final int DIAGRAM_V_GAP = 40;
    private static final int DIAGRAM_MARGIN = 20;

    /**
     * Assembles the panel from top to bottom and calls startNewWorkflow last, because that call
     * resets the Live Screen widgets and writes to statusLabel and the result tabs, which must all
     * exist by then.
     */
    @Override
    public Canvas getViewPanel() {
        // AI.setDisabled is a static call, so AI features are switched on before any step can be
        // requested.
        AI.setDisabled(false);
        VLayout main = new VLayout(10);
        main.setWidth100();
        main.setHeight100();
        main.setOverflow(Overflow.AUTO);

        main.addMember(buildControlForm());
        main.addMember(buildButtonBar());

        statusLabel = new HTMLFlow();
        statusLabel.setWidth100();
        statusLabel.setHeight(40);
        statusLabel.setPadding(5);
        statusLabel.setContents("Empty Workflow - add a step below to get started.");
        main.addMember(statusLabel);

        main.addMember(buildLiveScreenSection());
        main.addMember(buildResultTabs());

        startNewWorkflow();
        return main;
    }

    //region Buildout Components
    private DynamicForm buildControlForm() {
        form = new DynamicForm();
        form.setWidth100();
        form.setNumCols(4);
        form.setColWidths(100, 300, 150, "*");
        form.setCellPadding(5);

        SelectItem groupItem = new SelectItem("group", "Sample App");
        groupItem.setRequired(true);
        groupItem.setWrapTitle(false);
        groupItem.setWidth("100%");
        // The value map is the GROUPS key set in insertion order, so the picker never needs a
        // separate list of app names.
        groupItem.setValueMap(GROUPS.keySet().toArray(new String[0]));
        groupItem.setDefaultValue(DEFAULT_GROUP);
        // Switching apps clears both prompt inputs, swaps in the new app's prompts and ID lists,
        // shows its Live Screen and starts an empty workflow, so steps built for one app's
        // DataSources are never mixed with another's.
        groupItem.addChangedHandler(new ChangedHandler() {
            public void onChanged(ChangedEvent event) {
                final String value = (String) event.getValue();

                // Cleared first so a prompt written for the previous app can't be submitted
                // against the new app's IDs.
                samplePromptItem.clearValue();
                promptItem.clearValue();

                // refresh samplePromptItem, and this group's own dataSourceIDs and componentIDs.
                final SampleGroup group = GROUPS.get(value);
                // When the value is not a GROUPS key, for example null, the prompt list and ID
                // attributes keep their old values, while both Live Screens are hidden below.
                if (group != null) {
                    samplePromptItem.setValueMap(group.samplePrompts);
                    // The ID lists are stored on promptItem as custom attributes; both the Enter
                    // key handler and the Add Step button read them back from there when they call
                    // addWorkflowStep.
                    promptItem.setAttribute("_dataSourceIDs", group.dataSourceIDs);
                    promptItem.setAttribute("_componentIDs", group.componentIDs);
                }

                // These literal names must match the GROUPS keys; any other value hides both
                // screens.
                omLiveScreen.setVisibility("Order Management".equals(value) ? Visibility.VISIBLE : Visibility.HIDDEN);
                itLiveScreen.setVisibility("Issue Tracking".equals(value) ? Visibility.VISIBLE : Visibility.HIDDEN);
                startNewWorkflow();
            }
        });

        samplePromptItem = new SelectItem("samplePrompt", "Sample Step Descriptions");
        samplePromptItem.setWidth("100%");
        samplePromptItem.setValueMap(GROUPS.get(DEFAULT_GROUP).samplePrompts);
        // Copies the chosen sample into the prompt field and clears any validation errors shown on
        // the form, including a leftover error from the required group picker.
        samplePromptItem.addChangedHandler(new ChangedHandler() {
            public void onChanged(ChangedEvent event) {
                form.clearErrors(true);
                form.setValue("prompt", (String) event.getValue());
            }
        });

        // Asks for free text in a dialog and, unless the answer is null or only whitespace, puts
        // it in the prompt field; it does not add the step itself.
        ButtonItem customPromptButton = new ButtonItem("customPromptButton", "Custom Step");
        customPromptButton.addClickHandler(new ClickHandler() {
            public void onClick(ClickEvent event) {
                SC.askforValue("Describe the Workflow step to add:", new ValueCallback() {
                    public void execute(String value) {
                        if (value == null || value.trim().length() == 0) {
                            return;
                        }
                        form.setValue("prompt", value);
                    }
                });
            }
        });

        // addWorkflowStep reads the checked state at request time, so it applies only to the click
        // that adds the step.
        exploreItem = new CheckboxItem("explore", "Preview step first (read-only, no side effects)");
        exploreItem.setColSpan(2);
        exploreItem.setPrompt("Only affects THIS click, not Run Workflow. If the step being added " +
                "is a plain fetch, it's executed for real right now so you can see what it returns. " +
                "Either way the step is added as-is, and any fetch it contains runs again for " +
                "real when you later click Run Workflow.");

        // Single-line prompt spanning all four columns; it also carries the current app's
        // DataSource and component ID lists as attributes.
        promptItem = new TextItem("prompt");
        promptItem.setShowTitle(false);
        promptItem.setSelectOnFocus(true);
        promptItem.setHint("Describe the next Workflow step in plain language");
        promptItem.setShowHintInField(true);
        promptItem.setWidth("*");
        promptItem.setHeight(45);
        promptItem.setColSpan(4);
        // The initial ID lists match DEFAULT_GROUP, which the picker shows as its default, so a
        // step can be added before the picker is ever changed.
        promptItem.setAttribute("_dataSourceIDs", GROUPS.get(DEFAULT_GROUP).dataSourceIDs);
        promptItem.setAttribute("_componentIDs", GROUPS.get(DEFAULT_GROUP).componentIDs);
        // Enter submits the prompt directly, without the form validation the Add Step button runs;
        // any other key returns at once.
        promptItem.addKeyPressHandler(new KeyPressHandler() {
            public void onKeyPress(KeyPressEvent event) {
                if (!"Enter".equals(event.getKeyName())) {
                    return;
                }
                final String value = promptItem.getValueAsString();
                // An empty field yields null and stops here; whitespace-only text is rejected
                // inside addWorkflowStep.
                if (value == null) {
                    return;
                }
                addWorkflowStep(value,
                        promptItem.getAttributeAsStringArray("_dataSourceIDs"),
                        promptItem.getAttributeAsStringArray("_componentIDs"));
            }
        });

        form.setItems(groupItem, samplePromptItem, customPromptButton, exploreItem, promptItem);
        return form;
    }

    /**
     * Four buttons, each handing off to one method; only Add Step validates the form first.
     */
    private HLayout buildButtonBar() {
        HLayout bar = new HLayout(10);
        bar.setWidth100();
        bar.setHeight(44);

        IButton addStepButton = new IButton("Add Step to Workflow");
        addStepButton.setWidth(200);
        addStepButton.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler() {
            public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) {
                // The group picker is the only required item, so this check fails only when no app
                // is selected; the error is shown and nothing is added.
                if (!form.validate()) {
                    return;
                }
                addWorkflowStep(promptItem.getValueAsString(),
                        promptItem.getAttributeAsStringArray("_dataSourceIDs"),
                        promptItem.getAttributeAsStringArray("_componentIDs"));
            }
        });

        // Discards every step and resets the Live Screens; the current app selection is kept.
        IButton startNewButton = new IButton("Start New Workflow");
        startNewButton.setWidth(200);
        startNewButton.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler() {
            public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) {
                startNewWorkflow();
            }
        });

        IButton runButton = new IButton("Run Workflow");
        runButton.setWidth(200);
        runButton.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler() {
            public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) {
                runWorkflow();
            }
        });

        // Replaces the current workflow with two AI-built steps after an explanatory dialog; see
        // loadFailureHandlingExamples.
        IButton failureExamplesButton = new IButton("Show Task-Level & Unexpected-Error Examples");
        failureExamplesButton.setWidth(280);
        failureExamplesButton.setPrompt("Builds a real, AI-generated 2-step Workflow demonstrating " +
                "a Task-level failureElement (authored from an explicit \"if it fails, do X\" " +
                "clause) alongside the Process-level default error handler that runs when a " +
                "step has no failureElement of its own.");
        failureExamplesButton.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler() {
            public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) {
                loadFailureHandlingExamples();
            }
        });

        bar.setMembers(addStepButton, startNewButton, runButton, failureExamplesButton);
        return bar;
    }

    /**
     * Builds both app screens up front and hides Issue Tracking to match DEFAULT_GROUP. Later
     * switches only change visibility, so each screen keeps its widgets and loaded grid data
     * across app changes.
     */
    private SectionStack buildLiveScreenSection() {
        omLiveScreen = buildOrderManagementLiveScreen();
        itLiveScreen = buildIssueTrackingLiveScreen();
        itLiveScreen.setVisibility(Visibility.HIDDEN);

        // The two app panels are mutually exclusive - only one is visible at a time, occupying
        // the same space - so they're stacked, not set side by side.
        VLayout liveScreens = new VLayout();
        liveScreens.setWidth100();
        liveScreens.setHeight100();
        liveScreens.setMembers(omLiveScreen, itLiveScreen);

        SectionStackSection section = new SectionStackSection(
                "Live Screen (the Workflow's target application - watch UI-action steps affect this when you click 'Run Workflow')");
        section.setExpanded(true);
        section.setItems(liveScreens);

        SectionStack stack = new SectionStack();
        stack.setWidth100();
        // A fixed starting height that the resize bar lets the user change.
        stack.setHeight(320);
        stack.setShowResizeBar(true);
        stack.setSections(section);
        return stack;
    }

    /**
     * Every setID value here must equal an entry in the Order Management componentIDs list sent to
     * the AI, so the two have to stay in sync.
     */
    private HLayout buildOrderManagementLiveScreen() {
        omOrderForm = new DynamicForm();
        omOrderForm.setID("omOrderForm");
        omOrderForm.setWidth(220);
        omOrderForm.setColWidths(70, 130);
        // The field names orderNumber and status are what prompts such as "set the status field"
        // refer to.
        TextItem orderNumberItem = new TextItem("orderNumber", "Order #");
        orderNumberItem.setWidth(110);
        TextItem statusItem = new TextItem("status", "Status");
        statusItem.setWidth(110);
        omOrderForm.setFields(orderNumberItem, statusItem);

        // resetLiveScreens uses the tab IDs summary and shippingDetails with showTab and
        // setTabTitle, while the prompts refer to the tab titles.
        Tab summaryTab = new Tab("Summary");
        summaryTab.setID("summary");
        summaryTab.setPane(new Label("Order summary view."));
        Tab shippingTab = new Tab("Shipping Details");
        shippingTab.setID("shippingDetails");
        shippingTab.setPane(new Label("Shipping details view."));

        omDetailTabs = new TabSet();
        omDetailTabs.setID("omDetailTabs");
        omDetailTabs.setWidth(220);
        omDetailTabs.setTabs(summaryTab, shippingTab);

        omOrderGrid = new ListGrid();
        omOrderGrid.setID("omOrderGrid");
        omOrderGrid.setWidth("*");
        // Bound to CM_Order and fetched automatically, so the grid shows the live rows that update
        // and select steps act on.
        omOrderGrid.setDataSource(DataSource.get("CM_Order"));
        omOrderGrid.setAutoFetchData(true);
        omOrderGrid.setFields(
                new ListGridField("orderNumber"),
                new ListGridField("status"),
                new ListGridField("customerNumber"));

        omProcessButton = new IButton("Process Selected Order");
        omProcessButton.setID("omProcessButton");
        omProcessButton.setWidth(180);
        omProcessButton.setHeight(34);
        // Reports the selected order through Notify, or a fixed message when nothing is selected;
        // the "click the Process Selected Order button" sample targets this handler.
        omProcessButton.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler() {
            public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) {
                final Record selected = omOrderGrid.getSelectedRecord();
                Notify.addMessage(selected != null
                        ? "Processing order #" + selected.getAttribute("orderNumber") + "..."
                        : "No order selected to process.");
            }
        });

        HLayout layout = new HLayout(10);
        layout.setWidth100();
        layout.setHeight100();
        layout.setMembers(omOrderForm, omDetailTabs, omOrderGrid, omProcessButton);
        return layout;
    }

    /**
     * Same layout as the order screen, with IDs that must equal the Issue Tracking componentIDs
     * entries.
     */
    private HLayout buildIssueTrackingLiveScreen() {
        itIssueForm = new DynamicForm();
        itIssueForm.setID("itIssueForm");
        itIssueForm.setWidth(220);
        itIssueForm.setColWidths(90, 110);
        TextItem issueTitleItem = new TextItem("issueTitle", "Issue Title");
        issueTitleItem.setWidth(90);
        itIssueForm.setFields(issueTitleItem);

        Tab overviewTab = new Tab("Overview");
        overviewTab.setID("overview");
        overviewTab.setPane(new Label("Issue overview."));
        Tab activityTab = new Tab("Activity Log");
        activityTab.setID("activityLog");
        activityTab.setPane(new Label("Issue activity log."));

        itDetailTabs = new TabSet();
        itDetailTabs.setID("itDetailTabs");
        itDetailTabs.setWidth(220);
        itDetailTabs.setTabs(overviewTab, activityTab);

        // Bound to iss_IssueMaster and fetched automatically, so issues added by a run can be
        // selected by title.
        itIssueGrid = new ListGrid();
        itIssueGrid.setID("itIssueGrid");
        itIssueGrid.setWidth("*");
        itIssueGrid.setDataSource(DataSource.get("iss_IssueMaster"));
        itIssueGrid.setAutoFetchData(true);
        itIssueGrid.setFields(
                new ListGridField("issueTitle"),
                new ListGridField("iss_IssueStatusStatus", "Status"),
                new ListGridField("iss_PriorityPriority", "Priority"));

        itAssignButton = new IButton("Assign to Me");
        itAssignButton.setID("itAssignButton");
        itAssignButton.setWidth(180);
        itAssignButton.setHeight(34);
        // Reports the selected issue's title through Notify, or a fixed message when nothing is
        // selected.
        itAssignButton.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler() {
            public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) {
                final Record selected = itIssueGrid.getSelectedRecord();
                Notify.addMessage(selected != null
                        ? "Assigned \"" + selected.getAttribute("issueTitle") + "\" to you."
                        : "No issue selected to assign.");
            }
        });

        HLayout layout = new HLayout(10);
        layout.setWidth100();
        layout.setHeight100();
        layout.setMembers(itIssueForm, itDetailTabs, itIssueGrid, itAssignButton);
        return layout;
    }

    /**
     * Four views of the same workflow, all refreshed together by refreshWorkflowDisplay; the XML
     * and JSON tabs use identical read-only forms.
     */
    private TabSet buildResultTabs() {
        summaryPanel = new HTMLFlow();
        summaryPanel.setWidth100();
        summaryPanel.setHeight100();
        summaryPanel.setPadding(10);
        summaryPanel.setContents("<i>No steps yet.</i>");

        xmlArea = buildSourceForm();
        jsonArea = buildSourceForm();

        Tab summaryTab = new Tab("Plain-Language Summary");
        summaryTab.setPane(summaryPanel);
        Tab diagramTab = new Tab("Workflow Diagram");
        diagramTab.setPane(buildDiagramPane());
        Tab xmlTab = new Tab("XML Source");
        xmlTab.setPane(xmlArea);
        Tab jsonTab = new Tab("JSON Source");
        jsonTab.setPane(jsonArea);

        TabSet tabs = new TabSet();
        tabs.setWidth100();
        tabs.setHeight("*");
        tabs.setTabs(summaryTab, diagramTab, xmlTab, jsonTab);
        return tabs;
    }

    /**
     * The wrapper scrolls when the diagram is taller than the tab, and it holds one DrawPane at a
     * time, which refreshWorkflowDiagram swaps out.
     */
    private Canvas buildDiagramPane() {
        diagramWrapper = new VLayout();
        diagramWrapper.setWidth100();
        diagramWrapper.setHeight100();
        diagramWrapper.setOverflow(Overflow.AUTO);
        diagramWrapper.addMember(buildEmptyDrawPane());
        return diagramWrapper;
    }

    /**
     * Also stores the new pane in diagramPane, so every call makes it the current pane; a height
     * of 1 is used for an empty diagram until the caller sets the real height.
     */
    private DrawPane buildEmptyDrawPane() {
        diagramPane = new DrawPane();
        diagramPane.setWidth100();
        diagramPane.setHeight(1);
        return diagramPane;
    }

    // -----------------------------------------------------------------------------------
    // Core Functionality
    // -----------------------------------------------------------------------------------

    /**
     * Draws a simple vertical flowchart: one box per step, stacked top to bottom in order, with an
     * arrowed connector between each pair of boxes. The pane is replaced with a fresh one on every refresh.
     */
    private void refreshWorkflowDiagram(final ProcessElement[] elements) {
        // A null array is treated like an empty one.
        final int stepCount = elements == null ? 0 : elements.length;
        // The old pane has to be captured before buildEmptyDrawPane overwrites diagramPane with
        // the new one.
        final DrawPane oldPane = diagramPane;
        final DrawPane newPane = buildEmptyDrawPane();
        // The height covers the top and bottom margins plus every box and gap; two steps give 40 +
        // 100 + 40 = 180 pixels, and zero steps keep a height of 1.
        newPane.setHeight(stepCount == 0
                ? 1
                : 2 * DIAGRAM_MARGIN + stepCount * DIAGRAM_BOX_HEIGHT + (stepCount - 1) * DIAGRAM_V_GAP);

        if (stepCount > 0) {
            List<DrawItem> items = new ArrayList<DrawItem>();
            // All boxes share one left edge, so every connector is a vertical line through the box
            // centre at x = 20 + 130 = 150.
            final int boxCenterX = DIAGRAM_MARGIN + DIAGRAM_BOX_WIDTH / 2;
            int topY = DIAGRAM_MARGIN;
            // Null until the first box is placed, so no connector is drawn above step 1.
            Integer previousBottomY = null;

            for (int i = 0; i < elements.length; i++) {
                // Each connector runs from the previous box's bottom to this box's top; step 2's
                // line goes from y 70 to y 110.
                if (previousBottomY != null) {
                    DrawLine connector = new DrawLine();
                    connector.setStartPoint(new Point(boxCenterX, previousBottomY));
                    connector.setEndPoint(new Point(boxCenterX, topY));
                    connector.setLineColor("#4472C4");
                    connector.setLineWidth(2);
                    connector.setEndArrow(ArrowStyle.BLOCK);
                    items.add(connector);
                }

                String label;
                try {
                    // Fall back to a numbered placeholder if getInstanceTitle() throws for this element.
                    label = elements[i].getInstanceTitle();
                } catch (Exception e) {
                    // Numbering is 1-based to match the box titles.
                    label = "(step " + (i + 1) + ")";
                }

                final DrawRect box = new DrawRect();
                box.setLeft(DIAGRAM_MARGIN);
                box.setTop(topY);
                box.setWidth(DIAGRAM_BOX_WIDTH);
                box.setHeight(DIAGRAM_BOX_HEIGHT);
                box.setFillColor("#EAF2FF");
                box.setLineColor("#4472C4");
                box.setLineWidth(2);
                // The title shows the 1-based position followed by the label, for example "2. "
                // and then the step's title.
                box.setTitle((i + 1) + ". " + label);
                items.add(box);

                // The next box starts one box height plus one gap lower, so box tops run 20, 110,
                // 200 and so on.
                previousBottomY = topY + DIAGRAM_BOX_HEIGHT;
                topY += DIAGRAM_BOX_HEIGHT + DIAGRAM_V_GAP;
            }

            newPane.setDrawItems(items.toArray(new DrawItem[0]));
        }

        // The new pane is added before the old one is removed, so the wrapper is never empty in
        // between; the old pane is then destroyed, since diagramPane already points at the new
        // one.
        diagramWrapper.addMember(newPane);
        diagramWrapper.removeMember(oldPane);
        oldPane.destroy();
    }

    /**
     * A one-column form with a single untitled, read-only "source" text area that fills it;
     * refreshSourceTabs writes into that field by name.
     */
    private DynamicForm buildSourceForm() {
        DynamicForm sourceForm = new DynamicForm();
        sourceForm.setWidth100();
        sourceForm.setHeight100();
        sourceForm.setNumCols(1);

        TextAreaItem source = new TextAreaItem("source");
        source.setCanEdit(false);
        source.setShowTitle(false);
        source.setWidth("*");
        source.setHeight("*");
        sourceForm.setFields(source);
        return sourceForm;
    }

    /**
     * Replaces the workflow with an empty Process that carries a custom warning errorTask, points
     * the EditContext and root node fields at it, resets both Live Screens and redraws every view.
     */
    private void startNewWorkflow() {
        // Discard the prior Workflow (if any) before creating a fresh one.
        if (workflowEditContext != null) {
            // The EditContext is torn down before its Process; both are null only on the first
            // call from getViewPanel.
            workflowEditContext.destroyAll();
        }
        if (workflowProcess != null) {
            workflowProcess.destroy();
        }

        workflowProcess = new Process();
        // Starts with an empty element list, so the summary and diagram show no steps.
        workflowProcess.setElements(new ProcessElement[0]);

        // Process-level fallback errorTask: runs for any step that fails without its own failureElement.
        ShowNotificationTask errorTask = new ShowNotificationTask();
        errorTask.setNotifyType("warn");
        // With autoDismiss off, the warning stays on screen until the user closes it.
        errorTask.setAutoDismiss(false);
        errorTask.setMessage("A step in this Workflow could not be completed - the data didn't " +
                "pass a validation rule. This message is sent by a custom errorTask element " +
                "defined on the entire Process - it runs for any Task that fails without its " +
                "own failureElement.");
        workflowProcess.setErrorTask(errorTask);

        // The EditContext is taken only after the errorTask is set. Indexing [0] requires
        // getEditNodesByType to return at least one Process node, and that node becomes the root
        // every AI call adds under.
        workflowEditContext = workflowProcess.getEditContext();
        workflowProcessEditNode = workflowEditContext.getEditNodesByType("Process")[0];

        resetLiveScreens();
        refreshWorkflowDisplay();
        // Replaces any status text left over from the previous workflow.
        statusLabel.setContents("Empty Workflow - add a step below to get started.");
    }

    /**
     * Restores both screens whichever one is showing, undoing the UI changes a previous run may
     * have made: form values, selected tab, hidden tab, renamed tab, grid selection and disabled
     * button.
     */
    private void resetLiveScreens() {
        omOrderForm.clearValues();
        // selectTab(0) goes back to the first tab, Summary.
        omDetailTabs.selectTab(0);
        omDetailTabs.showTab("shippingDetails");
        omDetailTabs.setTabTitle("summary", "Summary");
        // Grid rows are not refetched, so data changes made by earlier runs stay visible.
        omOrderGrid.deselectAllRecords();
        omProcessButton.setDisabled(false);

        itIssueForm.clearValues();
        itDetailTabs.selectTab(0);
        itDetailTabs.showTab("activityLog");
        itDetailTabs.setTabTitle("overview", "Overview");
        itIssueGrid.deselectAllRecords();
        itAssignButton.setDisabled(false);
    }

    /**
     * Maps the "elements" list of the EditContext-derived properties back to the display Process's own
     * ProcessElements, in order, looking each one up by its "ID" via getElement(...).
     */
    private static ProcessElement[] resolveProcessElements(Process displayProcess, Map displayProps) {
        // Anything other than a List under "elements", including a missing entry, gives an empty
        // array.
        final Object displayElements = displayProps.get("elements");
        if (!(displayElements instanceof List)) {
            return new ProcessElement[0];
        }
        List<ProcessElement> resolved = new ArrayList<ProcessElement>();
        for (Object rawElement : (List) displayElements) {
            // Entries that are not maps or have no ID are skipped, as are IDs the display Process
            // doesn't resolve, so the result can be shorter than the list but keeps its order.
            if (!(rawElement instanceof Map)) {
                continue;
            }
            final Object id = ((Map) rawElement).get("ID");
            if (id == null) {
                continue;
            }
            // String.valueOf turns an ID of any type into text before the lookup.
            final ProcessElement element = displayProcess.getElement(String.valueOf(id));
            if (element != null) {
                resolved.add(element);
            }
        }
        return resolved.toArray(new ProcessElement[0]);
    }

    /**
     * Derives every read-only view from workflowEditContext: the summary, the diagram and both
     * source tabs.
     */
    private void refreshWorkflowDisplay() {
        // Build a display-only Process copy from the live EditContext state, separate from
        // the Process that gets run.
        final Map displayProps = Process.getPropertiesFromEditContext(workflowEditContext);
        final Process displayProcess = new Process(JSOHelper.convertMapToJavascriptObject(displayProps));

        // A null or empty summary shows the placeholder; newlines become <br> because the panel
        // renders HTML.
        final String summary = displayProcess.getTextSummary();
        summaryPanel.setContents(
                summary != null && summary.length() > 0 ? summary.replace("\n", "<br>") : "<i>No steps yet.</i>");

        // The diagram's elements come from the display copy, so they must be resolved and drawn
        // before that copy is destroyed below.
        refreshWorkflowDiagram(resolveProcessElements(displayProcess, displayProps));

        // The display copy is destroyed once the summary and diagram have been built from it.
        displayProcess.destroy();

        // The source text is serialized directly from the EditContext, not from the display copy.
        refreshSourceTabs();
    }

    private void refreshSourceTabs() {
        // Each serialization is guarded separately, so a failure puts an error line in its own tab
        // without stopping the other.
        try {
            xmlArea.setValue("source", workflowEditContext.serializeAllEditNodes());
        } catch (Exception e) {
            xmlArea.setValue("source", "// Error getting XML: " + e);
        }

        try {
            // Indented so the JSON tab is readable.
            jsonArea.setValue("source", workflowEditContext.serializeAllEditNodesAsJSON(
                    new SerializationSettings().setIndent(true)));
        } catch (Exception e) {
            jsonArea.setValue("source", "// Error getting JSON: " + e);
        }
    }

    /**
     * Sends one plain-language step description to the AI with the current app's DataSource and
     * component IDs; the callback reports the outcome and redraws the views.
     */
    private void addWorkflowStep(String stepIntent, String[] dataSourceIDs, String[] componentIDs) {
        // Null or whitespace-only text returns before any status change or AI call.
        if (stepIntent == null || stepIntent.trim().length() == 0) {
            return;
        }
        // Shown until the callback replaces it.
        statusLabel.setContents("Thinking...");

        final WorkflowBuilderCoTParams params = new WorkflowBuilderCoTParams();
        params.setComponentIDs(componentIDs);

         // Boolean.TRUE.equals treats a null checkbox value as false and avoids unboxing.
         if (Boolean.TRUE.equals(exploreItem.getValueAsBoolean())) {
            // Exploration is switched on for this request only, through an "enabled" entry; with
            // the box unchecked no exploration settings are sent.
            Map<String, Object> explorationSettings = new LinkedHashMap<String, Object>();
            explorationSettings.put("enabled", true);
            params.setExplorationSettings(explorationSettings);
        }

        // Any new steps go into workflowEditContext under the root Process node; the callback only
        // reads the result and redraws.
        AI.buildWorkflowStep(workflowEditContext, workflowProcessEditNode, dataSourceIDs,
                stepIntent, new WorkflowBuilderResultCallback() {
                    public void execute(WorkflowBuilderCoTResult result) {
                        // A null result is handled as an error; showAIFailurePopup accepts null.
                        if (result == null || AsyncOperationResultType.ERROR.equals(result.getType())) {
                            showAIFailurePopup(result);
                            statusLabel.setContents("<span style='color:#a00'>AI request failed - see the popup for details.</span>");
                            // The views are refreshed even on failure, so they match whatever the
                            // EditContext holds afterwards.
                            refreshWorkflowDisplay();
                            return;
                        }
                        // A refusal is reported inline with its reason, without a popup.
                        if (Boolean.TRUE.equals(result.getRefused())) {
                            statusLabel.setContents("<span style='color:#a00'>Could not add step: "
                                    + result.getRefusalReason() + "</span>");
                            refreshWorkflowDisplay();
                            return;
                        }

                        // A single request usually adds one step, but the AI may add several
                        // to satisfy a compound request.
                        String summaryHTML;
                        final WorkflowBuilderAddedStep[] steps = result.getAddedSteps();
                        // With more than one added step, each step's task type and title are
                        // listed; with zero or one, the single-step fields on the result are used
                        // instead.
                        if (steps != null && steps.length > 1) {
                            StringBuilder sb = new StringBuilder();
                            sb.append("Added <b>").append(steps.length).append("</b> steps:<ul>");
                            for (WorkflowBuilderAddedStep step : steps) {
                                sb.append("<li><b>").append(step.getAddedTaskType()).append("</b>: \"")
                                        .append(step.getAddedTitle()).append("\"</li>");
                            }
                            sb.append("</ul>");
                            summaryHTML = sb.toString();
                        } else {
                            summaryHTML = "Added <b>" + result.getAddedTaskType() + "</b> step: \"" + result.getAddedTitle() + "\"";
                        }

                        // Only the last exploration entry's summary is shown, as an italic Preview
                        // line; nothing is added when the history is null or empty.
                        WorkflowExplorationEntry[] history = result.getExplorationHistory();
                        if (history != null && history.length > 0) {
                            summaryHTML += "<br><i>Preview: " + history[history.length - 1].getSummary() + "</i>";
                        }
                        statusLabel.setContents(summaryHTML);
                        refreshWorkflowDisplay();
                    }
                }, params);
    }

    /**
     * Runs a new Process built from the EditContext properties, so each click starts a fresh copy
     * and the edited Process itself is never started.
     */
    private void runWorkflow() {
        // Build a runnable Process from the current EditContext state
        Map runProps = Process.getPropertiesFromEditContext(workflowEditContext);
        // Stops when there are no properties or they carry no "elements" entry.
        if (runProps == null || runProps.get("elements") == null) {
            statusLabel.setContents("Nothing to run yet - add a step first.");
            return;
        }
        final Process runProcess = new Process(JSOHelper.convertMapToJavascriptObject(runProps));
        statusLabel.setContents("Running Workflow against live data...");
        // The handler shows one fixed message whatever the outcome, then destroys this run's copy.
        runProcess.addFinishedHandler(new FinishedHandler() {
            public void onFinished(ProcessFinishedEvent event) {
                statusLabel.setContents("<span style='color:#080'>Workflow finished running.</span> " +
                        "If any step failed, a notification explains what " +
                        "happened and why it was handled gracefully. Check the Live Screen above " +
                        "for any visible UI-action effects.");
                runProcess.destroy();
            }
        });
        // The handler is attached before start, so it is in place however quickly the Process
        // finishes.
        runProcess.start();
    }

    /**
     * Shows an explanatory dialog and builds the two-step example only after the dialog is closed;
     * the callback ignores its Boolean value.
     */
    private void loadFailureHandlingExamples() {
        // Step 1 demonstrates a Task-level failureElement, authored by the AI from an explicit
        // "if it fails, do X" clause; it fires for a required-field validation failure when the
        // user clicks "Run Workflow", not while the Workflow is being built.
        final String step1Intent = "Add a new order with today's date, a required date one week from today, "
                + "status 'In Process', but deliberately leave the customer number blank to demonstrate a required-field validation failure; if it fails, show a warning notification "
                + "telling the user the order could not be saved because a required field was missing.";
        // Step 2 demonstrates the Process-level default error handler,
        // hitting a DataSource genuinely configured with an unreachable dataURL
        final String step2Intent = "Fetch the tracking status from the Shipping Carrier API";

        SC.say("<b>Task-Level &amp; Unexpected-Error Examples</b><br><br>"
                + "This is a real, AI-generated Workflow, built via two separate Add-Step calls. It deliberately demonstrates TWO DIFFERENT error-handling mechanisms:<br><br>"
                + "<ul style='margin:0 0 0 20px; padding:0;'>"
                + "<li style='margin-bottom:6px;'><b>Step 1</b> - a <b>Task-level failureElement</b>: a handler wired onto ONE task's own failureElement, authored by the "
                + "AI from an explicit \"...if it fails, do X\" clause.</li>"
                + "<li><b>Step 2</b> - the <b>Process-level default error handler</b>: what happens when a step has NO failureElement of its own. The \"Shipping Carrier API\" "
                + "DataSource is deliberately configured to point at an unreachable network address, so this call hits a genuine connection failure.</li>"
                + "</ul>",
                new BooleanCallback() {
                    public void execute(Boolean value) {
                        buildFailureHandlingExamples(step1Intent, step2Intent);
                    }
                });
    }

    /**
     * Switches to Order Management if needed, recreates an empty workflow without the custom
     * errorTask, then makes two chained AI calls; step 2 is requested only after step 1 succeeds,
     * so the steps are added in order.
     */
    private void buildFailureHandlingExamples(String step1Intent, String step2Intent) {
        // Force the sample app back to "Order Management" before building anything, so the
        // examples are shown against this app's own Live Screen regardless of which app the
        // user last had selected in the group dropdown.
        if (!"Order Management".equals(form.getValueAsString("group"))) {
            // These lines repeat the group change handler's switch to Order Management; prompts
            // are not cleared here, and the workflow reset follows below.
            form.setValue("group", "Order Management");
            samplePromptItem.setValueMap(GROUPS.get("Order Management").samplePrompts);
            promptItem.setAttribute("_dataSourceIDs", GROUPS.get("Order Management").dataSourceIDs);
            promptItem.setAttribute("_componentIDs", GROUPS.get("Order Management").componentIDs);
            omLiveScreen.setVisibility(Visibility.VISIBLE);
            itLiveScreen.setVisibility(Visibility.HIDDEN);
        }

        // Same teardown + re-create cycle as startNewWorkflow(), inlined here so that no
        // custom errorTask is set.
        if (workflowEditContext != null) {
            workflowEditContext.destroyAll();
        }
        if (workflowProcess != null) {
            workflowProcess.destroy();
        }
        workflowProcess = new Process();
        workflowProcess.setElements(new ProcessElement[0]);
        // Deliberately NO pre-set errorTask here - the point is that
        // Process's own built-in default stays in effect, not overridden.
        workflowEditContext = workflowProcess.getEditContext();
        // Same root-node lookup as in startNewWorkflow, with the same requirement that a Process
        // node exists.
        workflowProcessEditNode = workflowEditContext.getEditNodesByType("Process")[0];
        // Unlike startNewWorkflow, the views are not redrawn here; the AI callbacks redraw them.
        resetLiveScreens();

        // The two steps are added one at a time, not as a single combined prompt.
        statusLabel.setContents("Building examples via AI (step 1 of 2)...");
        final WorkflowBuilderCoTParams step1Params = new WorkflowBuilderCoTParams();
        // Asks for a single step limited to DataSource operations, so step 1's intent produces one
        // task.
        step1Params.setDataSourceOperationsOnly(true);
        step1Params.setSingleStep(true);
        // Step 1 is given only CM_Order, the DataSource the new order is added to.
        AI.buildWorkflowStep(workflowEditContext, workflowProcessEditNode,
                new String[]{"CM_Order"}, step1Intent, new WorkflowBuilderResultCallback() {
                    public void execute(WorkflowBuilderCoTResult result1) {
                        if (result1 == null || AsyncOperationResultType.ERROR.equals(result1.getType())) {
                            showAIFailurePopup(result1);
                            statusLabel.setContents("<span style='color:#a00'>AI request failed - see the popup for details.</span>");
                            refreshWorkflowDisplay();
                            return;
                        }
                        // An error or refusal on step 1 ends the chain, so step 2 is never
                        // requested.
                        if (Boolean.TRUE.equals(result1.getRefused())) {
                            statusLabel.setContents("<span style='color:#a00'>Step 1 refused: "
                                    + result1.getRefusalReason() + "</span>");
                            refreshWorkflowDisplay();
                            return;
                        }

                        statusLabel.setContents("Building examples via AI (step 2 of 2)...");
                        final WorkflowBuilderCoTParams step2Params = new WorkflowBuilderCoTParams();
                        step2Params.setDataSourceOperationsOnly(true);
                        step2Params.setSingleStep(true);
                        // Step 2 is given only the unreachable service's ID, which
                        // getUnreachableService creates on first use, so the fetch the AI builds
                        // can only target that DataSource.
                        AI.buildWorkflowStep(workflowEditContext, workflowProcessEditNode,
                                new String[]{getUnreachableService().getID()}, step2Intent,
                                new WorkflowBuilderResultCallback() {
                                    public void execute(WorkflowBuilderCoTResult result2) {
                                        if (result2 == null || AsyncOperationResultType.ERROR.equals(result2.getType())) {
                                            showAIFailurePopup(result2);
                                            statusLabel.setContents("<span style='color:#a00'>AI request failed - see the popup for details.</span>");
                                        } else if (Boolean.TRUE.equals(result2.getRefused())) {
                                            statusLabel.setContents("<span style='color:#a00'>Step 2 refused: "
                                                    + result2.getRefusalReason() + "</span>");
                                        } else {
                                            statusLabel.setContents("Added 2 steps via AI - click \"Run Workflow\" to see a Task-level failureElement handle one failure gracefully, then the Process-level default error handler respond to a genuine unreachable-service failure.");
                                        }
                                        // The views are refreshed once whatever step 2's outcome;
                                        // if step 2 failed, step 1 stays in the workflow.
                                        refreshWorkflowDisplay();
                                    }
                                }, step2Params);
                    }
                }, step1Params);
    }
}
