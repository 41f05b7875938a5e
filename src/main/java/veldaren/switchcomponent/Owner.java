package veldaren.switchcomponent;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Opens the panel's choice dialog when its "+" label is clicked.
 */
class Owner extends MouseAdapter {

    final SwitchPanel panel;

    Owner(SwitchPanel panel) {
        this.panel = panel;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (SwingUtilities.isLeftMouseButton(e) && panel.isEnabled()) {
            panel.createDialog();
        }
    }
}
