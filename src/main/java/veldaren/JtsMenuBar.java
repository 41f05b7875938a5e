package veldaren;

import java.awt.Component;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * The toolkit's menu bar. {@link #destroy()} empties it and drops the actions of its items, so a
 * closed window does not keep the objects its menus act on.
 */
public class JtsMenuBar extends JMenuBar {

    public JtsMenuBar() {
        super();
    }

    /** Empties the bar and releases the items' actions and listeners. */
    public void destroy() {
        for (Component c : getComponents()) {
            if (c instanceof JMenu) {
                release((JMenu) c);
            }
        }
        removeAll();
        revalidate();
        repaint();
    }

    private static void release(JMenu menu) {
        for (Component c : menu.getMenuComponents()) {
            if (c instanceof JMenu) {
                release((JMenu) c);
            } else if (c instanceof JMenuItem) {
                JMenuItem item = (JMenuItem) c;
                item.setAction(null);
                for (java.awt.event.ActionListener l : item.getActionListeners()) {
                    item.removeActionListener(l);
                }
            }
        }
        menu.removeAll();
    }
}
