package jclient.record;

import java.util.function.ToDoubleFunction;

import jclient.Contract2;
import jclient.InstrumentState;

/**
 * Prices contracts from one market data state: the state's own contract gets the state's premium
 * (mark) price, falling back to its last price; any other contract its own market data's. A
 * missing price is Double.MAX_VALUE.
 */
public class StatePriceSource implements ToDoubleFunction<Contract2> {

    private final InstrumentState state;

    public StatePriceSource(InstrumentState state) {
        this.state = state;
    }

    public InstrumentState getState() {
        return state;
    }

    /** The premium of the state: its mark price, or its last price while no mark came. */
    public double getPremium() {
        if (state == null) {
            return Double.MAX_VALUE;
        }
        double mark = state.getMarkPrice();
        return InstrumentState.isValidValue(mark) ? mark : state.getLastPrice();
    }

    @Override
    public double applyAsDouble(Contract2 contract) {
        if (Contract2.isNull(contract)) {
            return Double.MAX_VALUE;
        }
        if (state != null && contract.equals(state.getContract())) {
            return getPremium();
        }
        return contract.getMarketData().getLastPrice();
    }
}
