package com.ib.jolt.gui.components.tabbed;

/** The shape of the tabs of the modern tabbed pane look. */
public enum ModernTabbedPaneUI$TabType {
  /** Tabs with rounded top corners. */
  ROUND,
  /** Rounded tabs that also round the left and right edges of the tab row. */
  ROUND_PLUS_LR
}
