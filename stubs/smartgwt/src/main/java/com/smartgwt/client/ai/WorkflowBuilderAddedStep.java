// Stand-in for the client UI framework's WorkflowBuilderAddedStep.
package com.smartgwt.client.ai;

public class WorkflowBuilderAddedStep {
    private final String addedTaskType;
    private final String addedTitle;

    WorkflowBuilderAddedStep(String addedTaskType, String addedTitle) {
        this.addedTaskType = addedTaskType;
        this.addedTitle = addedTitle;
    }

    public String getAddedTaskType() {
        return addedTaskType;
    }

    public String getAddedTitle() {
        return addedTitle;
    }
}
