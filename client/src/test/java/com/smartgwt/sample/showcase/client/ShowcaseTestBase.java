package com.smartgwt.sample.showcase.client;

import static org.junit.Assert.assertFalse;

import com.smartgwt.client.host.Browser;
import org.junit.Before;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Starts the showcase in the browser stand-in and acts on it as a user would, naming targets by their text. */
public abstract class ShowcaseTestBase {
    protected String screen;

    @Before
    public void start() throws Exception {
        screen = Browser.load(Showcase.class.getName());
    }

    /** Performs the action; "{text}" stands for the number of the first outline line holding the text. */
    protected String act(String action) {
        Matcher m = Pattern.compile("\\{([^}]*)\\}").matcher(action);
        StringBuffer resolved = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(resolved, String.valueOf(number(m.group(1))));
        }
        m.appendTail(resolved);
        screen = Browser.act(resolved.toString());
        assertFalse(screen, screen.startsWith("! "));
        return screen;
    }

    private int number(String text) {
        for (String line : screen.split("\n")) {
            Matcher n = Pattern.compile("^\\s*\\[(\\d+)\\]").matcher(line);
            if (line.contains(text) && n.find()) {
                return Integer.parseInt(n.group(1));
            }
        }
        throw new AssertionError("no numbered line holds " + text + " in\n" + screen);
    }
}
