package pelbetec;

import javax.swing.JMenuItem;

/** Keeps the settings item of a menu window up to date. */
class SettingsItemHandler extends MenuItemHandler {

    SettingsItemHandler(BaseMenuWindow owner, JMenuItem item) {
        super(owner, item);
    }
}
