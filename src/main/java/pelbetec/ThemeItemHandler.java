package pelbetec;

import javax.swing.JMenuItem;

/** Keeps the theme item up to date. */
class ThemeItemHandler extends MenuItemHandler {

    ThemeItemHandler(BaseMenuWindow owner, JMenuItem item) {
        super(owner, item);
    }
}
