/*
 * Runnable that refreshes an owner's tab. In financial-data mode it restarts the tab content; in
 * any other mode it asks the tab to refresh.
 */
package trader.quotedetails;

class AutoRefreshTask implements Runnable {

    final QuoteDetailsWindowManager windowManager;
    final QuoteDetailsOwner owner;

    AutoRefreshTask(QuoteDetailsWindowManager windowManager, QuoteDetailsOwner owner) {
        this.windowManager = windowManager;
        this.owner = owner;
    }

    @Override
    public void run() {
        if (QuoteDetailsWindowManager.isFinancialDataMode(windowManager)) {
            // Stop comes before start, and the return skips the plain refresh.
            owner.getTab().getContent().stop();
            owner.getTab().getContent().start();
            return;
        }
        owner.getTab().refresh();
    }
}
