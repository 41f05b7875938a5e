package feature.company.fundamentals.logic;

/**
 * Passes every event of the fundamentals manager on to the market data buttons, which follow the
 * manager's record and refresh on each event.
 */
class MarketDataModelListener implements NewsListener {

    private final MarketDataButtonPanel panel;

    MarketDataModelListener(MarketDataButtonPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onEvent(NewsEvent event) {
        MarketDataButtonPanel.accessOnDataChanged(panel, event);
    }
}
