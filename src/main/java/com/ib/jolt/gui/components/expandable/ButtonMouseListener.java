package com.ib.jolt.gui.components.expandable;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/** Opens or closes the popup of the button when the button is pressed with the left mouse button. */
class ButtonMouseListener extends MouseAdapter {

    final ButtonWithPopup owner;

    ButtonMouseListener(ButtonWithPopup owner) {
        this.owner = owner;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        if (SwingUtilities.isLeftMouseButton(e) && owner.getButton().isEnabled()) {
            owner.switchPopupVisibility();
        }
    }
}
