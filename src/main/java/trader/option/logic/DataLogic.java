package trader.option.logic;

import java.util.List;

import jclient.Contract2;
import trader.option.OptionTraderFacade;

/** Answers what an option trader's data holds: its underlyings and whether they are loaded. */
public class DataLogic {
    private final OptionTraderFacade facade;

    public DataLogic(OptionTraderFacade facade) {
        this.facade = facade;
    }

    public List<Contract2> getUnderlyings() {
        return facade.getOptionData().v();
    }

    /** The first underlying; an empty contract when there is none. */
    public Contract2 getUnderlying() {
        return facade.getOptionData().c(0);
    }

    public boolean isLoaded() {
        return facade.getOptionData().x();
    }
}
