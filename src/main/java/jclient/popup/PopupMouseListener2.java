package jclient.popup;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/** Opens the alert button's menu when the left mouse button is pressed on it. */
class PopupMouseListener2 extends MouseAdapter {

    final AlertPopupButton button;

    PopupMouseListener2(AlertPopupButton button) {
        this.button = button;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        if (SwingUtilities.isLeftMouseButton(e)) {
            button.doClick();
        }
    }
}
