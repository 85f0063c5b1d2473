// Stand-in for the client UI framework's DataSourceTextField.
package com.smartgwt.client.data.fields;

import com.smartgwt.client.data.DataSourceField;

public class DataSourceTextField extends DataSourceField {
    public DataSourceTextField(String name) {
        super(name, "text");
    }
}
