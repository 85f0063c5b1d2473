package com.smartgwt.sample.showcase.client;

/** Builds one sample's panel for the showcase. */
public interface PanelFactory {
    ShowcasePanel create();

    String getID();

    String getDescription();
}
