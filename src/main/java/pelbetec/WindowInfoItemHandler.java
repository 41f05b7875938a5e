package pelbetec;

import javax.swing.JMenuItem;

/** Keeps the window info item up to date: enabled only when the menu was opened on a window. */
class WindowInfoItemHandler extends MenuItemHandler {

    WindowInfoItemHandler(BaseMenuWindow owner, JMenuItem item) {
        super(owner, item);
    }

    @Override
    protected boolean allows() {
        return owner.getInvoker() != null;
    }
}
