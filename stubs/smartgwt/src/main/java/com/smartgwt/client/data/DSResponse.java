// Stand-in for the client UI framework's DSResponse: status (negative on failure), records, errors.
package com.smartgwt.client.data;

import java.util.Map;

public class DSResponse {
    private final int status;
    private final Record[] data;
    private final Map<String, String> errors;
    private final String message;

    public DSResponse(int status, Record[] data, Map<String, String> errors, String message) {
        this.status = status;
        this.data = data;
        this.errors = errors;
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public Record[] getData() {
        return data;
    }

    public Map<String, String> getErrors() {
        return errors;
    }

    /** The failure's own message, or the validation errors. */
    public String getDataAsString() {
        return message != null ? message : errors != null ? "Validation failed: " + errors : null;
    }
}
