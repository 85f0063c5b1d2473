// Stand-in for the client UI framework's DetailViewerField.
package com.smartgwt.client.widgets.viewer;

/**
 * Keeps only a fixed name and title, unlike SmartGWT's class, which also has setters.
 */
public class DetailViewerField {
    private final String name;
    private final String title;

    public DetailViewerField(String name, String title) {
        this.name = name;
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }
}
