// Stand-in for the client UI framework's Canvas, the base of every widget: settings in one attribute map,
// events through GWT's HandlerManager, and drawing as lines of the browser stand-in's outline.
package com.smartgwt.client.widgets;

import com.google.gwt.event.shared.EventHandler;
import com.google.gwt.event.shared.GwtEvent;
import com.google.gwt.event.shared.HandlerManager;
import com.google.gwt.event.shared.HandlerRegistration;
import com.smartgwt.client.host.Browser;
import com.smartgwt.client.types.Overflow;
import com.smartgwt.client.types.Visibility;

import java.util.HashMap;
import java.util.Map;

public class Canvas {
    private static int created;
    private final Map<String, Object> attributes = new HashMap<String, Object>();
    private final HandlerManager handlers = new HandlerManager(this);
    private String id;
    private String contents;
    private boolean visible = true;
    private boolean disabled;

    public static Canvas getById(String id) {
        return Browser.canvases.get(id);
    }

    public void setID(String id) {
        this.id = id;
        Browser.canvases.put(id, this);
    }

    public String getID() {
        if (id == null) {
            setID("isc_" + getClass().getSimpleName() + "_" + ++created);
        }
        return id;
    }

    /**
     * Sizes, padding and other settings are only stored here and never applied, unlike the real
     * Canvas.
     */
    protected void set(String name, Object value) {
        attributes.put(name, value);
    }

    public void setWidth(int width) {
        set("width", width);
    }

    public void setWidth(String width) {
        set("width", width);
    }

    public void setWidth100() {
        set("width", "100%");
    }

    public void setHeight(int height) {
        set("height", height);
    }

    public void setHeight(String height) {
        set("height", height);
    }

    public void setHeight100() {
        set("height", "100%");
    }

    public void setPadding(int padding) {
        set("padding", padding);
    }

    public void setOverflow(Overflow overflow) {
        set("overflow", overflow);
    }

    public void setPrompt(String prompt) {
        set("prompt", prompt);
    }

    public void setShowResizeBar(boolean showResizeBar) {
        set("showResizeBar", showResizeBar);
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public void setVisibility(Visibility visibility) {
        // INHERIT counts as visible here even inside a hidden parent, unlike the real Canvas.
        visible = visibility != Visibility.HIDDEN;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void draw() {
        Browser.roots.add(this);
    }

    public void destroy() {
        Browser.canvases.remove(id);
        Browser.roots.remove(this);
    }

    protected <H extends EventHandler> HandlerRegistration addHandler(H handler, GwtEvent.Type<H> type) {
        return handlers.addHandler(type, handler);
    }

    public void fireEvent(GwtEvent<?> event) {
        handlers.fireEvent(event);
    }

    /** Writes this widget into the browser stand-in's outline. */
    public void printOutline(int depth) {
        for (String part : contents == null ? new String[0] : contents.split("(?i)<br\\s*/?>")) {
            Browser.line(depth, Browser.text(part));
        }
    }
}
