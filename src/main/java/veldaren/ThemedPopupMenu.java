package veldaren;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.UIManager;

import trader.common.tag.Tag;

/**
 * A popup menu colored by a theme: the colors are looked up in the UI defaults under the theme key
 * followed by "PopupMenu.background" and "PopupMenu.foreground", falling back to the look's own.
 */
public class ThemedPopupMenu extends JtsPopupMenu {

    private String themeKey;

    public ThemedPopupMenu() {
        super();
    }

    public String getThemeKey() {
        return themeKey;
    }

    public void setThemeKey(String themeKey) {
        this.themeKey = themeKey;
        applyTheme();
    }

    /** Adds a section heading: a disabled item with the tag's text in bold. */
    public JMenuItem addSection(Tag tag) {
        JMenuItem heading = new JMenuItem(tag == null ? "" : tag.getText());
        heading.setEnabled(false);
        heading.setFont(heading.getFont().deriveFont(java.awt.Font.BOLD));
        add(heading);
        return heading;
    }

    @Override
    public void show(Component invoker, int x, int y) {
        applyTheme();
        super.show(invoker, x, y);
    }

    private void applyTheme() {
        Color background = themed("PopupMenu.background");
        Color foreground = themed("PopupMenu.foreground");
        setBackground(background);
        setForeground(foreground);
        for (Component item : getComponents()) {
            if (item instanceof JComponent) {
                item.setBackground(background);
                item.setForeground(foreground);
            }
        }
    }

    private Color themed(String key) {
        Color color = themeKey == null ? null : UIManager.getColor(themeKey + key);
        return color != null ? color : UIManager.getColor(key);
    }
}
