package trader.option.combo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import feature.derivatives.DerivativeCache;
import feature.derivatives.DerivativeContract;

import jsecdef.StrikeOption;

/**
 * Feeds the combo's leg columns from a derivative cache: the contracts of the combo's filter type,
 * grouped by expiry, become the expiry and strike choices of the layout.
 */
class ComboDerivativeRequester {

    private DerivativeCache cache;

    /** Takes the cache and offers its contracts to the context's layout; a null cache offers none. */
    void attach(ComboContext context, DerivativeCache cache) {
        this.cache = cache;
        Map<LegKey, StrikeOption[]> options = choicesOf(cache, context.getFilter());
        OptionComboLayout layout = ComboContext.layoutOf(context);
        if (layout != null) {
            layout.updateExpiries(options);
        }
    }

    /** The cache last attached; null before the first. */
    DerivativeCache getCache() {
        return cache;
    }

    /** The strikes of each expiry, sorted by expiry key and by strike. */
    static Map<LegKey, StrikeOption[]> choicesOf(DerivativeCache cache, jfix.ColumnFilter filter) {
        Map<LegKey, List<StrikeOption>> byExpiry = new TreeMap<>();
        if (cache != null) {
            Collection<DerivativeContract> contracts = filter == null ? cache.getPartialContracts() : cache.getContracts(filter);
            for (DerivativeContract contract : contracts) {
                byExpiry.computeIfAbsent(new LegKey(contract), k -> new ArrayList<>()).add(new StrikeOption(contract));
            }
        }
        Map<LegKey, StrikeOption[]> result = new TreeMap<>();
        for (Map.Entry<LegKey, List<StrikeOption>> entry : byExpiry.entrySet()) {
            StrikeOption[] strikes = entry.getValue().toArray(new StrikeOption[0]);
            java.util.Arrays.sort(strikes);
            result.put(entry.getKey(), strikes);
        }
        return result;
    }
}
