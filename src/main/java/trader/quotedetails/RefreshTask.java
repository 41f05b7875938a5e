/*
 * Runnable that refreshes the view of one quote details tab when run.
 */
package trader.quotedetails;

class RefreshTask implements Runnable {
    
    final QuoteDetailsTab tab;
    
    RefreshTask(QuoteDetailsTab tab) {
        this.tab = tab;
    }
    
    @Override
    public void run() {
        QuoteDetailsTab.getViewOf(tab).refresh();
    }
};
