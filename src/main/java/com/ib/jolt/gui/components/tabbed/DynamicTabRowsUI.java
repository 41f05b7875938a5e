package com.ib.jolt.gui.components.tabbed;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

/**
 * A tabbed pane look whose tabs flow into as many rows as they need; with flow switched off the
 * tabs stay in one row that scrolls.
 */
public class DynamicTabRowsUI extends BasicTabbedPaneUI {

    private static volatile boolean flowEnabled = true;

    /** Whether tabs flow into several rows. */
    public static boolean isFlowEnabled() {
        return flowEnabled;
    }

    public static boolean isFlowDisabled() {
        return !flowEnabled;
    }

    /** Switches row flow on or off for panes set up from now on. */
    public static void setFlowEnabled(boolean enabled) {
        flowEnabled = enabled;
    }

    public static ComponentUI createUI(JComponent c) {
        return new DynamicTabRowsUI();
    }

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        if (c instanceof JTabbedPane) {
            ((JTabbedPane) c).setTabLayoutPolicy(flowEnabled ? JTabbedPane.WRAP_TAB_LAYOUT : JTabbedPane.SCROLL_TAB_LAYOUT);
        }
    }
}
