package portfolio;

/**
 * Brings the panels of the portfolio main panel up to date; queued to the event thread.
 */
class PageRefresher implements Runnable {

    final PortfolioMainPanel owner;

    PageRefresher(PortfolioMainPanel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.refreshPanels();
    }
}
