package com.ib.jolt.gui.components.tabbed;

/**
 * How far tab content is padded horizontally. createMetalCfg selects LEGACY.
 */
public enum DynamicTabRowsUI$TabPaddingRule {
    ALLBUTFAREST, // (default) all tabs without left-most and right-most insets
    NEVER,        // no extra horizontal padding of tab content
    ALWAYS,       // all tabs with left-most and right-most insets
    LEGACY
  }
