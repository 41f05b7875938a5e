package veldaren;

import java.awt.Component;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;

/**
 * A menu built item by item; {@link #complete()} tidies it once all items are in: separators at
 * the ends or next to each other are dropped, and a menu with nothing to choose is disabled.
 */
public class JtsMenu extends JMenu implements jclient.popup.MenuContainer {

    public JtsMenu() {
        super();
    }

    public JtsMenu(String text) {
        super(text);
    }

    /** Finishes the menu after its items were added. */
    public void complete() {
        JPopupMenu popup = getPopupMenu();
        boolean previousSeparator = true;
        for (int i = 0; i < popup.getComponentCount(); i++) {
            Component c = popup.getComponent(i);
            boolean separator = c instanceof JPopupMenu.Separator;
            if (separator && previousSeparator) {
                popup.remove(i--);
                continue;
            }
            previousSeparator = separator;
        }
        int last = popup.getComponentCount() - 1;
        if (last >= 0 && popup.getComponent(last) instanceof JPopupMenu.Separator) {
            popup.remove(last);
        }
        boolean any = false;
        for (Component c : popup.getComponents()) {
            if (!(c instanceof JPopupMenu.Separator) && c.isVisible()) {
                any = true;
                break;
            }
        }
        setEnabled(any);
    }
}
