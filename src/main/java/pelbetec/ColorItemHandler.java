package pelbetec;

import javax.swing.JMenuItem;

/** Keeps the color item up to date. */
class ColorItemHandler extends MenuItemHandler {

    ColorItemHandler(BaseMenuWindow owner, JMenuItem item) {
        super(owner, item);
    }
}
