package trader.tab;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.JToolBar;

/**
 * Toolbar of a trading tab.
 */
public class TabToolbar extends JToolBar {

    public TabToolbar() {
        setFloatable(false);
    }

    /** Clears the pressed and rollover state of its buttons. */
    public void reset() {
        for (Component component : getComponents()) {
            if (component instanceof AbstractButton) {
                AbstractButton button = (AbstractButton) component;
                button.getModel().setRollover(false);
                button.getModel().setPressed(false);
                button.getModel().setArmed(false);
            }
        }
        repaint();
    }
}
