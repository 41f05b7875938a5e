package trader.option.logic;

import jclient.Contract2;
import trader.option.OptionTraderFacade;
import trader.option.gui.OptionTraderPage;

/** Puts the contracts picked for an option trader's quote section into that section. */
public class QuoteLogic implements jsecdef.ContractCallback {
    private final OptionTraderFacade facade;

    public QuoteLogic(OptionTraderFacade facade) {
        this.facade = facade;
    }

    @Override
    public void onContract(Contract2 contract) {
        a(new Contract2[] { contract });
    }

    /** Adds the contracts to the quote section of the page, skipping empty ones. */
    public void a(Contract2[] contracts) {
        OptionTraderPage page = facade.getOptionPanel();
        if (page == null || contracts == null) {
            return;
        }
        for (Contract2 c : contracts) {
            if (!Contract2.isEmpty(c)) {
                page.getQuoteSection().addContract(c);
            }
        }
        page.refresh();
    }
}
