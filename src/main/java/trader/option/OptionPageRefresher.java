package trader.option;

import trader.option.data.OptionData;
import trader.option.data.OptionDataListener;
import trader.option.gui.OptionTraderPage;

/** Redraws an option trader's page when its data changes: new underlyings, title and state. */
class OptionPageRefresher implements OptionDataListener {
    private final OptionTraderFacade facade;

    OptionPageRefresher(OptionTraderFacade facade) {
        this.facade = facade;
    }

    @Override
    public void a(int kind) {
        if (kind == OptionData.CONTRACTS) {
            // the portfolio filter follows the first underlying
            facade.getPortfolioFilter().setConId(facade.getOptionData().c(0).getConid());
        }
        OptionTraderPage page = facade.getOptionPanel();
        if (page == null) {
            return;
        }
        if (kind == OptionData.CONTRACTS) {
            page.setUnderlyings(facade.getOptionData().v());
            page.setTitle(facade.getTitle());
        }
        page.refresh();
    }
}
