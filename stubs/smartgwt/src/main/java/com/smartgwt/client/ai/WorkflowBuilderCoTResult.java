// Stand-in for the client UI framework's WorkflowBuilderCoTResult.
package com.smartgwt.client.ai;

import com.smartgwt.client.types.AsyncOperationResultType;

public class WorkflowBuilderCoTResult {
    AsyncOperationResultType type = AsyncOperationResultType.SUCCESS;
    String errorMessage;
    Boolean refused = false;
    String refusalReason;
    WorkflowBuilderAddedStep[] addedSteps = new WorkflowBuilderAddedStep[0];
    WorkflowExplorationEntry[] explorationHistory;

    public AsyncOperationResultType getType() {
        return type;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public Boolean getRefused() {
        return refused;
    }

    public String getRefusalReason() {
        return refusalReason;
    }

    public WorkflowBuilderAddedStep[] getAddedSteps() {
        return addedSteps;
    }

    public String getAddedTaskType() {
        return addedSteps.length == 0 ? null : addedSteps[0].getAddedTaskType();
    }

    public String getAddedTitle() {
        return addedSteps.length == 0 ? null : addedSteps[0].getAddedTitle();
    }

    public WorkflowExplorationEntry[] getExplorationHistory() {
        return explorationHistory;
    }
}
