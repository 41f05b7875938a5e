package jcolumn;

import jclient.Contract2;
import jclient.InstrumentState;
import jclient.TableRow;
import jclient.record.KeepAlivePreference;

/**
 * The day's price range of a row's contract: its high less its low.
 */
public final class PriceRangeColumn {

    private PriceRangeColumn() {
    }

    /**
     * The day's high less the day's low of the contract's state for the preference, e.g. high 52
     * and low 50 give 2; Double.MAX_VALUE when the row, contract or state is missing or either
     * price is not known yet.
     */
    public static double getRangeValue(TableRow row, Contract2 contract, KeepAlivePreference preference) {
        if (row == null || Contract2.isNull(contract)) {
            return Double.MAX_VALUE;
        }
        InstrumentState state = contract.getState().getState(preference);
        if (InstrumentState.isNull(state)) {
            return Double.MAX_VALUE;
        }
        double high = state.getHigh();
        double low = state.getLow();
        if (!InstrumentState.isValidPrice(high) || !InstrumentState.isValidPrice(low)) {
            return Double.MAX_VALUE;
        }
        return high - low;
    }
}
