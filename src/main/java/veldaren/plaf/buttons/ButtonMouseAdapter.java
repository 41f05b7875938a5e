package veldaren.plaf.buttons;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Highlights the text of an icon button while the mouse is over it.
 */
class ButtonMouseAdapter extends MouseAdapter {
    final IconButton button;

    ButtonMouseAdapter(IconButton button) {
        this.button = button;
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        if (button.isEnabled()) {
            button.setForeground(button.getTextPrimaryColor());
        }
    }

    @Override
    public void mouseExited(MouseEvent e) {
        button.setForeground(button.getTextSecondaryColor());
    }
}
