package trader.quotedetails;

/** Reloads and repaints the tab's details view; queued on the Swing event thread by the tab. */
class DeferredRefresh implements Runnable {

    final QuoteDetailsTab tab;

    DeferredRefresh(QuoteDetailsTab tab) {
        this.tab = tab;
    }

    @Override
    public void run() {
        tab.reloadView();
        tab.repaintView();
    }
}
