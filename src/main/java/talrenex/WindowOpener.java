package talrenex;

/**
 * Runs once after a column manager was first set up for a window: gives the columns the window's
 * type, brings their enabled state up to date and tells the table.
 */
class WindowOpener implements Runnable {
    private final ExecTableColumnMgr mgr;
    private final ExecTableColumnCollection.WinType winType;

    WindowOpener(ExecTableColumnMgr mgr, ExecTableColumnCollection.WinType winType) {
        this.mgr = mgr;
        this.winType = winType;
    }

    @Override
    public void run() {
        ExecTableColumnCollection columns = mgr.getColumns();
        if (columns == null)
            return;
        columns.setWinType(winType);
        columns.update();
        mgr.refresh();
    }
}
