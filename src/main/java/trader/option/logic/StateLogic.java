package trader.option.logic;

import trader.option.OptionTraderFacade;
import trader.option.gui.OptionTraderPage;

/** Brings an option trader's page in line with its data: underlyings, title and pinned state. */
public class StateLogic {
    private final OptionTraderFacade facade;

    public StateLogic(OptionTraderFacade facade) {
        this.facade = facade;
    }

    /** Updates the page from the data. */
    public void m() {
        OptionTraderPage page = facade.getOptionPanel();
        if (page == null) {
            return;
        }
        page.setUnderlyings(facade.getOptionData().v());
        page.setTitle(facade.getTitle());
        page.refresh();
    }
}
