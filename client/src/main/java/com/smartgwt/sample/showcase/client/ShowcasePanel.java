/*
 * A vertical layout that, when constructed, stacks an optional HTML intro above the view a
 * subclass supplies, and stretches that view to fill when fullscreen is asked for.
 */
package com.smartgwt.sample.showcase.client;

import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.HTMLFlow;
import com.smartgwt.client.widgets.layout.VLayout;

/** One sample's panel: its view, with its intro above it where isTopIntro(). */
public abstract class ShowcasePanel extends VLayout {

    public ShowcasePanel() {
        // These hooks run inside the superclass constructor, before the subclass's field
        // initializers, so overrides must not depend on the subclass's own fields. The intro shows
        // only if isTopIntro() is true and getIntro() is non-null.
        String intro = isTopIntro() ? getIntro() : null;
        if (intro != null) {
            addMember(new HTMLFlow(intro));
        }
        Canvas view = getViewPanel();
        if (isFullscreenMode()) {
            view.setWidth100();
            view.setHeight100();
        }
        addMember(view);
    }

    public abstract Canvas getViewPanel();

    protected String getIntro() {
        return null;
    }

    protected boolean isTopIntro() {
        return false;
    }

    protected boolean isFullscreenMode() {
        return false;
    }
}
