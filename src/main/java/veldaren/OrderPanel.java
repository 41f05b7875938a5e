package veldaren;

import java.awt.Color;

import javax.swing.UIManager;

/**
 * The look of a tab strip drawn by GraphicTabPaneUI: the background and text colours of the
 * selected and of the other tabs, and the background of the content area.
 */
public class OrderPanel {

    private final String selectedBackgroundKey;
    private final String backgroundKey;
    private final String selectedForegroundKey;
    private final String foregroundKey;

    /**
     * @param selectedBackgroundKey look-and-feel key of the selected tab's background
     * @param backgroundKey key of the other tabs' background, also the content background
     * @param selectedForegroundKey key of the selected tab's text colour
     * @param foregroundKey key of the other tabs' text colour
     */
    public OrderPanel(String selectedBackgroundKey, String backgroundKey, String selectedForegroundKey, String foregroundKey) {
        this.selectedBackgroundKey = selectedBackgroundKey;
        this.backgroundKey = backgroundKey;
        this.selectedForegroundKey = selectedForegroundKey;
        this.foregroundKey = foregroundKey;
    }

    /** The look of the tabbed panes of the look and feel. */
    public static final OrderPanel DEFAULT = new OrderPanel("TabbedPane.selected", "TabbedPane.background",
            "TabbedPane.selectedForeground", "TabbedPane.foreground");

    public Color getBackground(boolean selected) {
        return color(selected ? selectedBackgroundKey : backgroundKey, selected ? Color.WHITE : Color.LIGHT_GRAY);
    }

    public Color getForeground(boolean selected) {
        return color(selected ? selectedForegroundKey : foregroundKey, Color.BLACK);
    }

    public Color getContentBackground() {
        return color(backgroundKey, Color.WHITE);
    }

    private static Color color(String key, Color fallback) {
        Color c = UIManager.getColor(key);
        return c != null ? c : fallback;
    }
}
