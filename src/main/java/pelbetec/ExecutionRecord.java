package pelbetec;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.UIManager;

import veldaren.plaf.ColorShiftUI;

/**
 * Records where menu items sit: each item gets its menu path ("Trade > Buy") as a client
 * property, which the hotkey settings show for the item's action. Items added later to a
 * recorded menu are recorded when they arrive.
 */
public final class ExecutionRecord {

    /** Client property holding an item's menu path. */
    public static final String MENU_PATH = "hotkey.menuPath";
    private static final String WATCHED = "hotkey.menuWatched";
    private static final String SEPARATOR = " > ";

    private ExecutionRecord() {
    }

    /** Records the element under the path label, and the items of a menu under its own path. */
    public static void record(MenuElement element, String label) {
        Component c = element.getComponent();
        String text = c instanceof AbstractButton ? ((AbstractButton) c).getText() : null;
        String path = text == null || text.isEmpty() ? label
                : label == null || label.isEmpty() ? text : label + SEPARATOR + text;
        if (c instanceof JComponent && !(c instanceof JPopupMenu)) {
            ((JComponent) c).putClientProperty(MENU_PATH, path);
        }
        for (MenuElement sub : element.getSubElements()) {
            record(sub, path);
        }
        Container items = c instanceof JMenu ? ((JMenu) c).getPopupMenu() : c instanceof JPopupMenu ? (JPopupMenu) c : null;
        if (items != null && ((JComponent) items).getClientProperty(WATCHED) == null) {
            ((JComponent) items).putClientProperty(WATCHED, Boolean.TRUE);
            items.addContainerListener(new HotkeyMenuAddedListener(element, path));
        }
    }

    /** The menu path recorded for the component, or null. */
    public static String pathOf(JComponent item) {
        Object path = item.getClientProperty(MENU_PATH);
        return path instanceof String ? (String) path : null;
    }

    /**
     * Colors the menu with a theme: a themed component takes the key, any other menu the colors
     * found under the key followed by "PopupMenu.background" and "PopupMenu.foreground".
     */
    public static void applyStyle(JComponent menu, String themeKey) {
        if (menu instanceof ColorShiftUI) {
            ((ColorShiftUI) menu).setThemeKey(themeKey);
            return;
        }
        Color background = UIManager.getColor(themeKey + "PopupMenu.background");
        Color foreground = UIManager.getColor(themeKey + "PopupMenu.foreground");
        if (background == null && foreground == null) {
            return;
        }
        paint(menu, background, foreground);
        for (Component item : menu.getComponents()) {
            paint(item, background, foreground);
        }
    }

    private static void paint(Component c, Color background, Color foreground) {
        if (background != null) c.setBackground(background);
        if (foreground != null) c.setForeground(foreground);
    }
}
