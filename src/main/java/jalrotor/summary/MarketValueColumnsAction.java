package jalrotor.summary;

import jclient.ClientContext;

import trader.common.ContextKey;

/** The configure action of the market value section: the columns menu of the market value layout. */
class MarketValueColumnsAction extends SummaryColumnsAction {
    private static final long serialVersionUID = 1L;

    MarketValueColumnsAction(SummaryPanel panel, String name, ContextKey icon) {
        super(panel, name, icon);
    }

    @Override
    SummaryLayout layout() {
        return ClientContext.getInstance().getSettings().getAccountSettings().getMarketValueLayout();
    }

    @Override
    SummaryTable table() {
        return panel.marketValueTable;
    }
}
