package scanner;

/**
 * The rest of a scan request, run on the event thread: the results table is rebuilt (made anew
 * when it had rows) and the request is sent.
 */
class ScanRequestTask implements Runnable {

    private final ScannerTab tab;
    private final boolean recreateTable;

    ScanRequestTask(ScannerTab tab, boolean recreateTable) {
        this.tab = tab;
        this.recreateTable = recreateTable;
    }

    @Override
    public void run() {
        if (tab.isDestroyed()) {
            return;
        }
        tab.rebuildTable(recreateTable);
        tab.getStateHolder().submit();
    }
}
