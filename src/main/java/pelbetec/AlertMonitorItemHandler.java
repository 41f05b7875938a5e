package pelbetec;

import javax.swing.JMenuItem;

/** Keeps the alert monitor item up to date. */
class AlertMonitorItemHandler extends MenuItemHandler {

    AlertMonitorItemHandler(BaseMenuWindow owner, JMenuItem item) {
        super(owner, item);
    }
}
