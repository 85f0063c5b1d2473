// Stand-in for the client UI framework's OperationBinding.
package com.smartgwt.client.data;

import com.smartgwt.client.types.DSOperationType;
import com.smartgwt.client.types.DSProtocol;

public class OperationBinding {
    DSOperationType operationType;
    DSProtocol dataProtocol;

    public void setOperationType(DSOperationType operationType) {
        this.operationType = operationType;
    }

    public void setDataProtocol(DSProtocol dataProtocol) {
        this.dataProtocol = dataProtocol;
    }
}
