/*
 * Tab pane UI for a NewTabbedPane. It tells the pane about tab updates before the superclass
 * handles them, and in mode zero shows the pane's custom title when one is set and enabled.
 * Per-tab insets are picked from three separate copies of the look-and-feel's
 * TabbedPane.tabInsets.
 */
package veldaren;

import java.awt.Insets;

import javax.swing.UIManager;

public class NewTabPaneUI extends GraphicTabPaneUI {
    /**
     * Each copy is cloned, so the changes in the static block alter neither the UIManager value
     * nor the other two copies.
     */
    private static final Insets activeTabInsets = (Insets)UIManager.getInsets("TabbedPane.tabInsets").clone();
    private static final Insets tabInsets = (Insets)UIManager.getInsets("TabbedPane.tabInsets").clone();
    private static final Insets lastTabInsets = (Insets)UIManager.getInsets("TabbedPane.tabInsets").clone();
    private final NewTabbedPane m_tabbedPane;

    public NewTabPaneUI(NewTabbedPane tabbedPane, OrderPanel panel) {
        super(panel);
        this.m_tabbedPane = tabbedPane;
    }

    @Override
    protected void updateTabs(int index, int otherIndex) {
        this.m_tabbedPane.tabsUpdated(index, otherIndex);
        super.updateTabs(index, otherIndex);
    }

    @Override
    public String getDisplayText() {
        int mode = jClientMode.mode();
        if (mode == 0 && this.m_tabbedPane.isCustomTitleEnabled()) {
            if (this.m_tabbedPane.hasCustomTitle()) {
                return this.m_tabbedPane.getCustomTitle();
            }
        }

        return super.getDisplayText();
    }

    @Override
    protected Insets getTabInsets(int tabPlacement, int tabIndex) {
        int mode = jClientMode.mode();
        boolean active = this.m_tabbedPane.isActiveTab(tabIndex);
        if (mode == 0) {
            if (active) {
                return activeTabInsets;
            }
            // In mode zero, the active tab gets activeTabInsets, the final tab gets lastTabInsets
            // and every other tab gets tabInsets. For example, with 4 tabs, an inactive tab 3 gets
            // lastTabInsets.
            return this.tabPane.getTabCount() - 1 == tabIndex ? lastTabInsets : tabInsets;
        }

        // Otherwise lastTabInsets goes to the tab whose index equals 1 when that tab is active, or
        // 0 when it is not.
        return (active ? 1 : 0) == tabIndex ? lastTabInsets : tabInsets;
    }

    static {
        // With a right inset of 12, ordinary tabs end up with 6, the active tab with 10, and the
        // last tab keeps 12.
        tabInsets.right -= 6;
        activeTabInsets.right -= 2;
    }
}
