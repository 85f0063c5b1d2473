// Stand-in for the client UI framework's WorkflowBuilderCoTParams.
package com.smartgwt.client.ai;

import java.util.Map;

public class WorkflowBuilderCoTParams {
    String[] componentIDs = new String[0];
    Map<String, Object> explorationSettings;
    boolean dataSourceOperationsOnly;
    boolean singleStep;

    public void setComponentIDs(String[] componentIDs) {
        this.componentIDs = componentIDs;
    }

    public void setExplorationSettings(Map<String, Object> explorationSettings) {
        this.explorationSettings = explorationSettings;
    }

    public void setDataSourceOperationsOnly(boolean dataSourceOperationsOnly) {
        this.dataSourceOperationsOnly = dataSourceOperationsOnly;
    }

    public void setSingleStep(boolean singleStep) {
        this.singleStep = singleStep;
    }
}
