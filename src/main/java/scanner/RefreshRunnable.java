package scanner;

/**
 * The tab's refresh, run later on the event thread so several requests make one refresh.
 */
class RefreshRunnable implements Runnable {

    private final ScannerTab2 tab;

    RefreshRunnable(ScannerTab2 tab) {
        this.tab = tab;
    }

    @Override
    public void run() {
        tab.refresh(false);
    }
}
