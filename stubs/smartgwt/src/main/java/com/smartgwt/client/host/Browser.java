// Stand-in for the browser: main(entryPointClass) runs onModuleLoad, prints what is drawn as an indented text
// outline (visible widgets only, numbering what takes input), then takes one typed action a line and prints again.
package com.smartgwt.client.host;

import com.google.gwt.core.client.EntryPoint;
import com.smartgwt.client.data.DataSource;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.util.BooleanCallback;
import com.smartgwt.client.util.ValueCallback;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.DataBoundCanvas;
import com.smartgwt.client.widgets.FileDropZone;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.form.fields.ButtonItem;
import com.smartgwt.client.widgets.form.fields.CheckboxItem;
import com.smartgwt.client.widgets.form.fields.FileUploadItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.KeyPressEvent;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.tab.Tab;
import com.smartgwt.client.widgets.tab.TabSet;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Browser {
    public static final Map<String, Canvas> canvases = new HashMap<String, Canvas>();
    public static final Map<String, DataSource> dataSources = new HashMap<String, DataSource>();
    public static final List<Canvas> roots = new ArrayList<Canvas>();
    public static final List<Dialog> dialogs = new ArrayList<Dialog>();
    // {type, message, autoDismiss}: an auto-dismissed notice shows once
    private static final List<String[]> notices = new ArrayList<String[]>();
    private static final List<Object> targets = new ArrayList<Object>();
    private static final StringBuilder outline = new StringBuilder();

    /** A dialog waiting for the user: ok and cancel answer the callback, "answer text" the value callback. */
    public static class Dialog {
        final String kind;
        final String message;
        final BooleanCallback callback;
        final ValueCallback valueCallback;

        public Dialog(String kind, String message, BooleanCallback callback, ValueCallback valueCallback) {
            this.kind = kind;
            this.message = message;
            this.callback = callback;
            this.valueCallback = valueCallback;
        }
    }

    public static void main(String[] args) throws Exception {
        System.out.print(load(args[0]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("quit"); line = in.readLine()) {
            System.out.print(act(line));
        }
    }

    /** Opens a fresh page, as after a reload, and runs the entry point. */
    public static String load(String entryPointClass) throws Exception {
        canvases.clear();
        dataSources.clear();
        roots.clear();
        dialogs.clear();
        notices.clear();
        ((EntryPoint) Class.forName(entryPointClass).getDeclaredConstructor().newInstance()).onModuleLoad();
        return render();
    }

    /** Performs one typed action, then returns the outline drawn after it. */
    public static String act(String line) {
        String[] words = line.trim().split("\\s+", 2);
        String problem = "";
        try {
            perform(words[0], words.length > 1 ? words[1] : "");
        } catch (RuntimeException e) {
            problem = "! cannot " + line.trim() + ": " + e + "\n";
        }
        return problem + render();
    }

    private static void perform(String action, String rest) {
        if (action.equals("ok") || action.equals("answer") || action.equals("cancel")) {
            Dialog dialog = dialogs.remove(dialogs.size() - 1);
            boolean ok = !action.equals("cancel");
            if (dialog.callback != null) {
                dialog.callback.execute(ok);
            }
            if (dialog.valueCallback != null) {
                dialog.valueCallback.execute(ok ? rest : null);
            }
            return;
        }
        String[] words = rest.split("\\s+", 2);
        Object target = targets.get(Integer.parseInt(words[0]) - 1);
        String argument = words.length > 1 ? words[1] : "";
        if (action.equals("click") && target instanceof Tab) {
            TabSet tabSet = ((Tab) target).getTabSet();
            tabSet.selectTab(Arrays.asList(tabSet.getTabs()).indexOf(target));
        } else if (action.equals("click") && target instanceof IButton) {
            ((IButton) target).click();
        } else if (action.equals("click") && target instanceof ButtonItem) {
            ((ButtonItem) target).click();
        } else if (action.equals("click")) {
            ((CheckboxItem) target).click();
        } else if (action.equals("set")) {
            ((FormItem) target).change(argument);
        } else if (action.equals("key")) {
            ((FormItem) target).fireEvent(new KeyPressEvent(argument));
        } else if (action.equals("row")) {
            ((DataBoundCanvas) target).recordClick(Integer.parseInt(argument));
        } else if (action.equals("remove")) {
            ((ListGrid) target).removeRow(Integer.parseInt(argument));
        } else if (action.equals("drag")) {
            // drag N i[,j] M k: rows i,j of N onto row k of M
            String[] parts = argument.split("\\s+");
            DataBoundCanvas source = (DataBoundCanvas) target;
            List<Record> dragged = new ArrayList<Record>();
            for (String row : parts[0].split(",")) {
                dragged.add(source.getRecordList().get(Integer.parseInt(row)));
            }
            ((DataBoundCanvas) targets.get(Integer.parseInt(parts[1]) - 1)).drop(source, dragged, Integer.parseInt(parts[2]));
        } else if (action.equals("drop")) {
            List<File> files = new ArrayList<File>();
            for (String name : argument.split("\\s+")) {
                files.add(new File(name));
            }
            if (target instanceof FileDropZone) {
                ((FileDropZone) target).drop(files);
            } else {
                ((FileUploadItem) target).drop(files);
            }
        } else {
            throw new IllegalArgumentException("unknown action " + action);
        }
    }

    public static String render() {
        targets.clear();
        outline.setLength(0);
        for (Canvas root : roots) {
            print(root, 0);
        }
        for (String[] notice : notices) {
            line(0, "notification (" + notice[0] + "): " + text(notice[1]));
        }
        for (Dialog dialog : dialogs) {
            line(0, "dialog (" + dialog.kind + "): " + text(dialog.message) + (dialog.valueCallback != null ? " [answer <text> | cancel]" : " [ok | cancel]"));
        }
        for (int i = notices.size() - 1; i >= 0; i--) {
            if (Boolean.parseBoolean(notices.get(i)[2])) {
                notices.remove(i);
            }
        }
        return outline.toString();
    }

    public static void notify(String message, String type, boolean autoDismiss) {
        notices.add(new String[] {type, message, String.valueOf(autoDismiss)});
    }

    public static void print(Canvas canvas, int depth) {
        if (canvas.isVisible()) {
            canvas.printOutline(depth);
        }
    }

    public static void line(int depth, String text) {
        for (int i = 0; i < depth; i++) {
            outline.append("  ");
        }
        outline.append(text).append('\n');
    }

    /** Numbers a widget that takes input: "[N]". */
    public static String number(Object target) {
        targets.add(target);
        return "[" + targets.size() + "]";
    }

    /** Markup as plain text on one line. */
    public static String text(String html) {
        return html == null ? "" : html.replaceAll("(?i)<br\\s*/?>|<p>|<li[^>]*>", " ").replaceAll("<[^>]*>", "")
                .replace("&amp;", "&").replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replaceAll("\\s+", " ").trim();
    }
}
