package portfolio;

/**
 * Brings the market value tabs of the portfolio main panel up to date once the away portfolio
 * may have changed; queued to run later.
 */
class TabsUpdater implements Runnable {

    final PortfolioMainPanel owner;

    TabsUpdater(PortfolioMainPanel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.refreshPanels();
        owner.revalidate();
        owner.repaint();
    }
}
