/*
 * Drives the AI Workflow Builder sample through the shared test base. It adds steps from sample
 * descriptions, a dialog, Enter in the prompt and preview mode. It checks the step list, diagram,
 * XML and JSON views, and switching sample apps. It also covers refused or failed requests, and
 * running workflows against the demo data and the live screen.
 */
package com.smartgwt.sample.showcase.client.ai;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.smartgwt.client.ai.AI;
import com.smartgwt.sample.showcase.client.ShowcaseTestBase;
import org.junit.Before;
import org.junit.Test;

public class AIWorkflowBuilderSampleTest extends ShowcaseTestBase {

    @Before
    public void openSample() {
        // JUnit 4 runs the base class's @Before first, so the showcase is already loaded when this
        // click is made.
        act("click {tab \"AI Workflow Builder\"}");
    }

    /**
     * act fails the test if either action leaves a screen starting with "! ".
     */
    private void addStep(String prompt) {
        act("set {prompt:} " + prompt);
        act("click {button \"Add Step to Workflow\"}");
    }

    @Test
    public void stepsAreBuiltFromSamplesDialogAndEnterAndShownInEveryTab() {
        // Sample description 1 holds two clauses, so one click adds two steps: an update of order
        // 10100 and a row selection.
        act("set {Sample Step Descriptions} 1");
        act("click {button \"Add Step to Workflow\"}");
        assertTrue(screen, screen.contains("Added 2 steps: DSUpdateTask: \"Update the order with orderNumber 10100")
                && screen.contains("SelectGridRowTask: \"Select the row in the order grid where orderNumber equals 10100\""));
        // Custom Step asks for the description in a dialog, and the "answer" action fills that
        // dialog.
        act("click {Custom Step}");
        act("answer Fetch all customers");
        act("click {button \"Add Step to Workflow\"}");
        assertTrue(screen.contains("Added DSFetchTask step: \"Fetch all customers\""));
        act("set {prompt:} Disable the on-screen 'Process Selected Order' button");
        // Enter in the prompt adds a step just as the button does.
        act("key {prompt:} Enter");
        assertTrue(screen.contains("Added DisableButtonTask step"));
        // Steps are numbered in the order added: the sample's two, then the fetch as 3 and the
        // disable as 4.
        assertTrue(screen.contains("1. Update the order with orderNumber 10100 to set its status to Shipped\n")
                && screen.contains("4. Disable the on-screen 'Process Selected Order' button"));
        act("click {Workflow Diagram}");
        assertTrue(screen.contains("box \"1. Update the order") && screen.contains("arrow (150,70) -> (150,110)")
                && screen.contains("box \"4. Disable"));
        act("click {XML Source}");
        // The fetch was the third step added, so its ID is step3. Its DataSource, CM_Customer, is
        // chosen from the word "customers" in the description.
        assertTrue(screen.contains("<DSFetchTask title=\"Fetch all customers\" dataSource=\"CM_Customer\" ID=\"step3\"/>"));
        act("click {JSON Source}");
        assertTrue(screen.contains("\"_constructor\": \"SelectGridRowTask\","));

        // With preview on, an added fetch is also run once and its records summarised, here as
        // three customers listed by name.
        act("click {Preview step first}");
        addStep("Fetch all customers");
        assertTrue(screen.contains("Preview: fetched 3 CM_Customer record(s): Atelier Graphique, Signal Gift Stores"));

        // Sample App 2 replaces the order screen with the issue app and its sample prompts, and
        // the workflow restarts empty.
        act("set {Sample App} 2");
        assertTrue(screen.contains("Issue Title:") && screen.contains("1) Add a new issue titled 'Network Outage'")
                && screen.contains("Empty Workflow") && !screen.contains("Order #:"));
        addStep("Fetch all issues");
        assertTrue(screen.contains("Added DSFetchTask step"));
        // Start New Workflow drops every step, so the summary reads "No steps yet."
        act("click {Start New Workflow}");
        act("click {Plain-Language Summary}");
        assertTrue(screen.contains("Empty Workflow") && screen.contains("No steps yet."));
    }

    @Test
    public void blankUnreadableAndDisabledRequestsAddNothing() {
        // A prompt of spaces only, sent with Enter, must add nothing.
        act("set {prompt:}    ");
        act("key {prompt:} Enter");
        assertTrue(screen.contains("Empty Workflow"));
        // The first clause cannot be read, so the whole description is refused, and the readable
        // fetch after "then" is not added either.
        addStep("Bake a cake, then fetch all customers");
        assertTrue(screen.contains("Could not add step: could not read \"Bake a cake\" as a Workflow step."));
        // The switch is static, so it stays off for the rest of this test.
        AI.setDisabled(true);
        addStep("Fetch all customers");
        // The failure must show in the status text and in a warning dialog, and the engine ID
        // phrase-reader must appear on screen.
        assertTrue(screen.contains("AI request failed") && screen.contains("dialog (warn): AI Request Failed AI features are disabled.")
                && screen.contains("phrase-reader"));
        assertTrue(screen.contains("No steps yet."));
    }

    @Test
    public void runningChangesDataAndLiveScreenAndHandsFailuresToTheErrorTask() {
        // Sample descriptions 3, 1, 2, 8, 9 and 7 are added in that order; the run is then
        // expected to ship order 10100, select a tab, hide Shipping Details, disable the process
        // button and notify about order 10101.
        for (int prompt : new int[] {3, 1, 2, 8, 9, 7}) {
            act("set {Sample Step Descriptions} " + prompt);
            act("click {button \"Add Step to Workflow\"}");
        }
        act("click {button \"Run Workflow\"}");
        assertTrue(screen, screen.contains("Workflow finished running.") && screen.contains("0* 10100 | Shipped | 103")
                && screen.contains("Status: In Process") && screen.contains("tab \"Order Overview\" (selected)")
                && !screen.contains("tab \"Shipping Details\"") && screen.contains("\"Process Selected Order\" (disabled)")
                && screen.contains("notification (message): Processing order #10101..."));
        // No step may fail in this run, so no warning notification may appear.
        assertFalse(screen.contains("notification (warn)"));
        // Starting anew must restore the live screen: Summary selected, Shipping Details back,
        // nothing disabled and the status empty. The shipped status stays, because it is stored
        // data.
        act("click {Start New Workflow}");
        assertTrue(screen.contains("tab \"Summary\" (selected)") && screen.contains("tab \"Shipping Details\"")
                && screen.contains("0: 10100 | Shipped") && !screen.contains("(disabled)") && screen.contains("Status: \n"));
        // Sample 5 gives a step that fails when run; the run must report a warning and leave order
        // 10100 as it was.
        act("set {Sample Step Descriptions} 5");
        act("click {button \"Add Step to Workflow\"}");
        act("click {button \"Run Workflow\"}");
        assertTrue(screen.contains("notification (warn): A step in this Workflow could not be completed") && screen.contains("0: 10100 | Shipped"));
    }

    @Test
    public void failureExamplesShowTheStepsFailureElementThenTheDefaultErrorHandling() {
        act("set {Sample App} 2");
        // The examples button asks for confirmation, and "ok" accepts it. The two example steps
        // belong to the order app, which replaces the issue app chosen above.
        act("click {Show Task-Level & Unexpected-Error Examples}");
        act("ok");
        assertTrue(screen, screen.contains("Added 2 steps via AI") && screen.contains("Order #:")
                && screen.contains("2. Fetch the tracking status from the Shipping Carrier API"));
        act("click {button \"Run Workflow\"}");
        // The first step has a failureElement, so its own warning is shown. The second has none,
        // so the default handling reports it as an error notification, with the transport cause
        // included.
        assertTrue(screen, screen.contains("notification (warn): The order could not be saved because a required field was missing")
                && screen.contains("notification (error): Workflow step \"Fetch the tracking status from the Shipping Carrier API\" failed: Transport error")
                && screen.contains("Connection refused"));
        // the examples leave the Order Management app in place for the next step
        addStep("Fetch all customers");
        assertTrue(screen.contains("Added DSFetchTask step"));
    }
}
