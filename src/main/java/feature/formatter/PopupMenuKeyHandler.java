/*
 * Opens the given popup menu at its button through PopupMenus.showMenuAt when the Down arrow or
 * the Space key is pressed; all other keys are left alone.
 */
package feature.formatter;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JPopupMenu;

/**
 * Popup menu key handler.
 */
final class PopupMenuKeyHandler extends KeyAdapter {

    final JPopupMenu menu;
    final JButton button;

    PopupMenuKeyHandler(JPopupMenu menu, JButton button) {
        this.menu = menu;
        this.button = button;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_DOWN) {
            PopupMenus.showMenuAt(menu, button);
        } else if (e.getKeyCode() == KeyEvent.VK_SPACE) {
            PopupMenus.showMenuAt(menu, button);
        }
    }
}
