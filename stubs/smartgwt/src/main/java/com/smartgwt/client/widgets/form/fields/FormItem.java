// Stand-in for the client UI framework's FormItem: a named value in a DynamicForm, with changed and key press
// events through GWT's HandlerManager.
package com.smartgwt.client.widgets.form.fields;

import com.google.gwt.event.shared.EventHandler;
import com.google.gwt.event.shared.GwtEvent;
import com.google.gwt.event.shared.HandlerManager;
import com.google.gwt.event.shared.HandlerRegistration;
import com.smartgwt.client.host.Browser;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.KeyPressEvent;
import com.smartgwt.client.widgets.form.fields.events.KeyPressHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * Returns a primitive boolean, whereas SmartGWT's getRequired returns a Boolean.
 */
public class FormItem {
    private final Map<String, Object> attributes = new HashMap<String, Object>();
    private final HandlerManager handlers = new HandlerManager(this);
    private final String name;
    private final String title;
    protected Object value;
    private Object defaultValue;
    private boolean required;
    private boolean showTitle = true;
    protected String[] valueMap;

    public FormItem(String name, String title) {
        this.name = name;
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public void setAttribute(String attribute, Object value) {
        attributes.put(attribute, value);
    }

    public String[] getAttributeAsStringArray(String attribute) {
        return (String[]) attributes.get(attribute);
    }

    public void setWidth(int width) {
        setAttribute("width", width);
    }

    public void setWidth(String width) {
        setAttribute("width", width);
    }

    public void setHeight(int height) {
        setAttribute("height", height);
    }

    public void setHeight(String height) {
        setAttribute("height", height);
    }

    public void setColSpan(int colSpan) {
        setAttribute("colSpan", colSpan);
    }

    public void setHint(String hint) {
        setAttribute("hint", hint);
    }

    public void setShowHintInField(boolean showHintInField) {
        setAttribute("showHintInField", showHintInField);
    }

    public void setWrapTitle(boolean wrapTitle) {
        setAttribute("wrapTitle", wrapTitle);
    }

    public void setPrompt(String prompt) {
        setAttribute("prompt", prompt);
    }

    public void setSelectOnFocus(boolean selectOnFocus) {
        setAttribute("selectOnFocus", selectOnFocus);
    }

    public void setCanEdit(boolean canEdit) {
        setAttribute("canEdit", canEdit);
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public boolean getRequired() {
        return required;
    }

    public void setValueMap(String... valueMap) {
        this.valueMap = valueMap;
    }

    public void setDefaultValue(Object defaultValue) {
        this.defaultValue = defaultValue;
        value = defaultValue;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    public String getValueAsString() {
        return value == null ? null : String.valueOf(value);
    }

    public void clearValue() {
        value = null;
    }

    public HandlerRegistration addChangedHandler(ChangedHandler handler) {
        return addHandler(handler, ChangedEvent.TYPE);
    }

    public HandlerRegistration addKeyPressHandler(KeyPressHandler handler) {
        return addHandler(handler, KeyPressEvent.TYPE);
    }

    protected <H extends EventHandler> HandlerRegistration addHandler(H handler, GwtEvent.Type<H> type) {
        return handlers.addHandler(type, handler);
    }

    public void fireEvent(GwtEvent<?> event) {
        handlers.fireEvent(event);
    }

    /** A value the user enters: the item takes it and its changed handlers run. */
    public void change(Object newValue) {
        // Changed handlers run at once, with no change event before them. In SmartGWT, a user edit
        // first fires change handlers, and those can cancel the edit.
        value = newValue;
        fireEvent(new ChangedEvent(newValue));
    }

    protected String label() {
        return showTitle && title != null ? title : name;
    }

    protected String display() {
        return value != null ? String.valueOf(value) : attributes.get("hint") != null ? "(" + attributes.get("hint") + ")" : "";
    }

    public void printOutline(int depth) {
        Browser.line(depth, Browser.number(this) + " " + label() + ": " + display());
    }
}
