package jtoolbar;

import javax.swing.AbstractButton;
import javax.swing.JPopupMenu;

/**
 * A toolbar button that drops down a menu: the menu and the button it drops down from.
 */
public interface DropDownButton {

    /** The menu the button shows. */
    JPopupMenu getPopupMenu();

    /** The button itself. */
    AbstractButton getButton();
}
