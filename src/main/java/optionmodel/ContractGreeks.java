package optionmodel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jclient.Contract2;
import jclient.record.KeepAlivePreference;

/** The greeks of a contract: one option model formatter per keep-alive preference, made on first use. */
public class ContractGreeks {
    private final Contract2 contract;
    private final Map<KeepAlivePreference, GreekFormatter> formatters = new ConcurrentHashMap<>();

    public ContractGreeks(Contract2 contract) {
        this.contract = contract;
    }

    /** The formatter of the contract's greeks under the preference; NONE for a contract that is not an option. */
    public GreekFormatter getFormatter(KeepAlivePreference preference) {
        if (Contract2.isEmpty(contract) || !contract.isOption()) {
            return GreekFormatter.NONE;
        }
        KeepAlivePreference key = preference == null ? KeepAlivePreference.AS_IS : preference;
        return formatters.computeIfAbsent(key, p -> new OptionGreeksModel(contract, p));
    }
}
