package pelbetec;

import javax.swing.JMenuItem;

/** Keeps the tool analysis submenu up to date: shown only while it holds a page item. */
class ToolAnalysisMenuHandler extends MenuItemHandler {

    ToolAnalysisMenuHandler(BaseMenuWindow owner, JMenuItem item) {
        super(owner, item);
    }

    @Override
    public boolean shouldShow() {
        return ((javax.swing.JMenu) getItem()).getItemCount() > 0;
    }
}
