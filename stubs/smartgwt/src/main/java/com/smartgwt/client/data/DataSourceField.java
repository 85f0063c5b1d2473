// Stand-in for the client UI framework's DataSourceField.
package com.smartgwt.client.data;

import java.util.List;

public class DataSourceField {
    final String name;
    final String type;
    String title;
    boolean primaryKey;
    boolean required;
    String foreignKey;
    String includeFrom;
    List<String> valueMap;

    /**
     * The type is a plain string here, but SmartGWT's constructor takes a FieldType.
     */
    public DataSourceField(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public void setPrimaryKey(boolean primaryKey) {
        this.primaryKey = primaryKey;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getForeignKey() {
        return foreignKey;
    }

    public String getTitle() {
        return title;
    }
}
