package scanner;

/**
 * Applies the tab's content again once new scan parameters arrived, so its scan type, location
 * and filters are checked against them.
 */
class AccountSpecs implements Runnable {

    private final ScannerTab tab;

    AccountSpecs(ScannerTab tab) {
        this.tab = tab;
    }

    @Override
    public void run() {
        if (!tab.isDestroyed()) {
            tab.applyContent(false);
        }
    }
}
