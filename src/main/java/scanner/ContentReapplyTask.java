package scanner;

/**
 * Applies the tab's content again once new scan parameters arrived, so its scan type, location
 * and filters are checked against them.
 */
class ContentReapplyTask implements Runnable {

    private final ScannerTab tab;

    ContentReapplyTask(ScannerTab tab) {
        this.tab = tab;
    }

    @Override
    public void run() {
        if (!tab.isDestroyed()) {
            tab.applyContent(false);
        }
    }
}
