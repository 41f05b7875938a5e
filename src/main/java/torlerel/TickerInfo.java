package torlerel;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import jclient.Contract2;
import jclient.InstrumentState;
import jclient.record.KeepAlivePreference;

/**
 * Which tickers show frozen data: the ones the user froze, and those whose market data state for
 * the preference is frozen (the last quote kept after the market closed or the line dropped).
 */
public class TickerInfo {

    private final Set<String> frozen = ConcurrentHashMap.newKeySet();

    /** Whether the contract's cells show frozen data for the keep-alive preference. */
    public boolean isFrozen(Contract2 contract, KeepAlivePreference preference) {
        if (Contract2.isNull(contract)) {
            return false;
        }
        if (frozen.contains(contract.getKey())) {
            return true;
        }
        if (contract.getMarketBook() == null) {
            return false;
        }
        InstrumentState state = contract.getMarketBook().getState(preference);
        return state != null && state.isFrozen();
    }

    /** Freezes or thaws the contract's data as the user asked. */
    public void setFrozen(Contract2 contract, boolean freeze) {
        if (Contract2.isNull(contract)) {
            return;
        }
        if (freeze) {
            frozen.add(contract.getKey());
        } else {
            frozen.remove(contract.getKey());
        }
    }
}
