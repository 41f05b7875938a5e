package portfolio.model;

/**
 * Runs once the currency page is built: the page starts listening to its table and is refreshed
 * for the first time.
 */
class InitialRefreshTask implements Runnable {
    final CurrencySelectionPage page;
    final ModelTransferWizard owner;

    InitialRefreshTask(CurrencySelectionPage page, ModelTransferWizard owner) {
        this.page = page;
        this.owner = owner;
    }

    @Override
    public void run() {
        new TableListenerRegistrar(page, owner).run();
        CurrencySelectionPage.getRefresher(page).refresh();
    }
}
