package com.ib.jolt.gui.components.tabbed;

/**
 * Which tab label to show. LFTabbedPaneUICfg starts with AUTO.
 */
public enum DynamicTabRowsUI$TabTextMode {
    AUTO,   // (default)
    FULL,   // full tab label
    SHORT   // short tab label
  }
