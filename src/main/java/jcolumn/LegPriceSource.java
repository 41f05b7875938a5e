package jcolumn;

import java.util.function.ToDoubleFunction;

import jclient.Contract2;
import jclient.InstrumentState;

/**
 * The prices a price text is built from for one market data state: the state's contract is priced
 * by the given source, and the legs of a combo by their own market data when the source has no
 * price for them.
 */
class LegPriceSource implements ToDoubleFunction<Contract2> {

    private final InstrumentState state;
    private final ToDoubleFunction<Contract2> source;

    LegPriceSource(InstrumentState state, ToDoubleFunction<Contract2> source) {
        this.state = state;
        this.source = source;
    }

    @Override
    public double applyAsDouble(Contract2 contract) {
        double price = source.applyAsDouble(contract);
        if (InstrumentState.isValidValue(price) || Contract2.isNull(contract)
                || state != null && contract.equals(state.getContract())) {
            return price;
        }
        return contract.getMarketData().getLastPrice();
    }
}
