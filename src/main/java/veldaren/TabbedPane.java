package veldaren;

import javax.swing.JTabbedPane;

/**
 * A tabbed pane whose tabs wrap into rows instead of scrolling.
 */
public class TabbedPane extends JTabbedPane {

    public TabbedPane() {
        super(TOP, WRAP_TAB_LAYOUT);
    }
}
