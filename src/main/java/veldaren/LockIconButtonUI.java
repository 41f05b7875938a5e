package veldaren;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * The UI of a lock button: it draws only the button's lock icon and brackets.
 */
class LockIconButtonUI extends BasicButtonUI {

    private final LockIconButton button;

    LockIconButtonUI(LockIconButton button) {
        this.button = button;
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        button.paintLockIcon(g, c);
    }
}
