package jcolumn.greeks;

import jclient.Contract2;
import jclient.TimeValuePosition;
import jclient.TopView;
import jclient.record.KeepAlivePreference;
import jclient.record.TickSnapshot;

import jutils.StringUtils;

/**
 * What the dollar delta columns value a delta with: the price of one unit of a contract, the
 * keep-alive preference of a position's market data, and which contracts' deltas are dollar
 * amounts.
 */
final class GreekDeltaDollarColumn {

    private static final Settings SETTINGS = new Settings();

    private GreekDeltaDollarColumn() {
    }

    /** The rules of the dollar delta columns. */
    static Settings settings() {
        return SETTINGS;
    }

    /**
     * The price one unit of the contract is valued at: the price of its regular view, the close
     * when there is none; Double.MAX_VALUE while unknown.
     */
    static double price(Contract2 contract, KeepAlivePreference preference) {
        if (Contract2.isNull(contract)) {
            return Double.MAX_VALUE;
        }
        TickSnapshot snapshot = contract.marketData().forView(TopView.REGULAR, preference == null ? KeepAlivePreference.AS_IS : preference);
        if (snapshot == null) {
            return Double.MAX_VALUE;
        }
        double price = snapshot.price();
        if (!StringUtils.isValid(price) && snapshot.hasFallback()) {
            price = snapshot.fallbackPrice();
        }
        return StringUtils.isValid(price) ? price : Double.MAX_VALUE;
    }

    /** The keep-alive preference the position's market data is read with; AS_IS when it has none. */
    static KeepAlivePreference preference(TimeValuePosition position) {
        return KeepAlivePreference.resolve(position);
    }

    /** Which contracts' deltas the columns count in dollars. */
    static final class Settings {

        /**
         * Whether the delta of the contract is a dollar amount: it is for a single derivative,
         * whose delta is valued at its own price times its multiplier.
         */
        boolean treatAsDollarDelta(Contract2 contract) {
            return !Contract2.isNull(contract) && contract.isDerivative() && !contract.isCombo();
        }
    }
}
