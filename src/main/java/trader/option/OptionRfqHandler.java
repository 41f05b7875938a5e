package trader.option;

import trader.action.rfq.RfqHandler;

/** The request-for-quote handler of an option trader window. */
class OptionRfqHandler implements RfqHandler {
    private final OptionTraderFacade facade;

    OptionRfqHandler(OptionTraderFacade facade) {
        this.facade = facade;
    }

    /** The option trader whose orders this handler takes. */
    public OptionTraderFacade getFacade() {
        return facade;
    }
}
