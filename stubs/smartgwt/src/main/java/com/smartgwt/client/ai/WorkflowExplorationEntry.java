// Stand-in for the client UI framework's WorkflowExplorationEntry.
package com.smartgwt.client.ai;

public class WorkflowExplorationEntry {
    private final String summary;

    WorkflowExplorationEntry(String summary) {
        this.summary = summary;
    }

    public String getSummary() {
        return summary;
    }
}
