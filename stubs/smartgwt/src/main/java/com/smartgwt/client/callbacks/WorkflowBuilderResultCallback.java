// Stand-in for the client UI framework's WorkflowBuilderResultCallback.
package com.smartgwt.client.callbacks;

import com.smartgwt.client.ai.WorkflowBuilderCoTResult;

public interface WorkflowBuilderResultCallback {
    void execute(WorkflowBuilderCoTResult result);
}
