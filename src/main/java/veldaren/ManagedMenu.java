package veldaren;

import java.awt.Component;
import java.util.function.Predicate;

import javax.swing.JMenuItem;

/**
 * A menu whose items a menu window enables or disables each time it is shown.
 */
public class ManagedMenu extends JtsMenu {

    public ManagedMenu(String text) {
        super(text);
    }

    /** Enables each item the rule accepts and the menu offers, and disables the others. */
    public void refresh(Predicate<JMenuItem> enabled) {
        for (Component c : getMenuComponents()) {
            if (c instanceof JMenuItem) {
                JMenuItem item = (JMenuItem) c;
                item.setEnabled(enabled.test(item) && isOffered(item));
            }
        }
    }

    /** Whether the menu can run the item now; true by default. */
    protected boolean isOffered(JMenuItem item) {
        return true;
    }
}
