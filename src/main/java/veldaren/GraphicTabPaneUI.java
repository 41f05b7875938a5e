package veldaren;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

/**
 * A flat tab strip: tabs are filled with the style's colours (the selected tab stands out), no
 * borders are drawn, and the content area takes the style's background. Subclasses may pick other
 * colours per tab and are told when the selected tab changes.
 */
public class GraphicTabPaneUI extends BasicTabbedPaneUI {

    /** The look of the look and feel's tabbed panes. */
    public static final OrderPanel DEFAULT_STYLE = OrderPanel.DEFAULT;

    private final OrderPanel style;
    private int lastSelected = -1;
    private final PropertyChangeListener selectionWatcher = e -> {
        if ("selectedIndex".equals(e.getPropertyName()) || "indexForTitle".equals(e.getPropertyName())) {
            tabsChanged();
        }
    };
    private final javax.swing.event.ChangeListener changeWatcher = e -> tabsChanged();

    public GraphicTabPaneUI(OrderPanel style) {
        this.style = style == null ? DEFAULT_STYLE : style;
    }

    public OrderPanel getStyle() {
        return style;
    }

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        tabPane.addChangeListener(changeWatcher);
        tabPane.addPropertyChangeListener(selectionWatcher);
        lastSelected = tabPane.getSelectedIndex();
    }

    @Override
    public void uninstallUI(JComponent c) {
        tabPane.removeChangeListener(changeWatcher);
        tabPane.removePropertyChangeListener(selectionWatcher);
        super.uninstallUI(c);
    }

    private void tabsChanged() {
        int selected = tabPane.getSelectedIndex();
        if (selected != lastSelected) {
            int previous = lastSelected;
            lastSelected = selected;
            updateTabs(selected, previous);
        }
    }

    /** Told when the selected tab changed from otherIndex to index; repaints the strip. */
    protected void updateTabs(int index, int otherIndex) {
        tabPane.repaint();
    }

    /** The text the strip stands for: the title of the selected tab, empty without one. */
    public String getDisplayText() {
        int selected = tabPane == null ? -1 : tabPane.getSelectedIndex();
        String title = selected < 0 ? null : tabPane.getTitleAt(selected);
        return title == null ? "" : title;
    }

    /** The background of the tab at the index. */
    protected Color getTabBackground(int tabIndex) {
        return style.getBackground(tabIndex == tabPane.getSelectedIndex());
    }

    /** The text colour of the tab at the index. */
    protected Color getTabForeground(int tabIndex) {
        return style.getForeground(tabIndex == tabPane.getSelectedIndex());
    }

    /** The background of the content area. */
    protected Color getContentBackground() {
        return style.getContentBackground();
    }

    @Override
    protected void paintTabBackground(Graphics g, int tabPlacement, int tabIndex, int x, int y, int w, int h,
            boolean isSelected) {
        g.setColor(getTabBackground(tabIndex));
        g.fillRect(x, y, w, h);
    }

    @Override
    protected void paintTabBorder(Graphics g, int tabPlacement, int tabIndex, int x, int y, int w, int h,
            boolean isSelected) {
        // Flat tabs: the filled background is the whole tab.
    }

    @Override
    protected void paintFocusIndicator(Graphics g, int tabPlacement, Rectangle[] rects, int tabIndex,
            Rectangle iconRect, Rectangle textRect, boolean isSelected) {
        // The selected tab's colour marks it; no focus ring is drawn.
    }

    @Override
    protected void paintText(Graphics g, int tabPlacement, java.awt.Font font, java.awt.FontMetrics metrics,
            int tabIndex, String title, Rectangle textRect, boolean isSelected) {
        g.setFont(font);
        g.setColor(getTabForeground(tabIndex));
        g.drawString(title, textRect.x, textRect.y + metrics.getAscent());
    }

    @Override
    protected void paintContentBorder(Graphics g, int tabPlacement, int selectedIndex) {
        Rectangle bounds = tabPane.getBounds();
        java.awt.Insets insets = tabPane.getInsets();
        int top = insets.top + calculateTabAreaHeight(tabPlacement, runCount, maxTabHeight);
        g.setColor(getContentBackground());
        g.fillRect(insets.left, top, bounds.width - insets.left - insets.right, bounds.height - top - insets.bottom);
    }
}
