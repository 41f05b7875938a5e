package veldaren;

import javax.swing.JTabbedPane;

/**
 * A tabbed pane drawn by NewTabPaneUI: flat tabs in the style given, the active (selected) tab
 * drawn wider, and an optional custom title that the strip shows instead of the selected tab's
 * title. Listeners of the "activeTab" property hear when another tab becomes active.
 */
public class NewTabbedPane extends JTabbedPane {

    private static final long serialVersionUID = 1L;

    private final OrderPanel style;
    private boolean customTitleEnabled;
    private String customTitle;

    public NewTabbedPane(OrderPanel style) {
        this.style = style == null ? GraphicTabPaneUI.DEFAULT_STYLE : style;
        updateUI();
    }

    @Override
    public void updateUI() {
        // Called by the super constructor too, before the style is known.
        if (style == null) {
            super.updateUI();
            return;
        }
        setUI(new NewTabPaneUI(this, style));
    }

    public boolean isCustomTitleEnabled() {
        return customTitleEnabled;
    }

    public void setCustomTitleEnabled(boolean enabled) {
        customTitleEnabled = enabled;
        repaint();
    }

    public boolean hasCustomTitle() {
        return customTitle != null && !customTitle.isEmpty();
    }

    public String getCustomTitle() {
        return customTitle;
    }

    public void setCustomTitle(String title) {
        customTitle = title;
        repaint();
    }

    /** True for the tab that is shown. */
    public boolean isActiveTab(int index) {
        return index >= 0 && index == getSelectedIndex();
    }

    /** Told by the look that the active tab changed from otherIndex to index. */
    void tabsUpdated(int index, int otherIndex) {
        firePropertyChange("activeTab", otherIndex, index);
        revalidate();
        repaint();
    }
}
