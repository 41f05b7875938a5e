/*
 * Turns a contract's derivative cache entry into one space-separated string key. The key holds the
 * symbol, security type, expiry, trading class, multiplier and then the trading class again, so
 * contracts with equal fields give equal keys. equals and hashCode compare and hash only that
 * string.
 */
package feature.optionexercise.ui.details;

import jclient.Contract2;

import jsecdef.DerivativeCacheEntry;

import jutils.StringUtils;

class ContractKey {
    private final String key;

    private ContractKey(Contract2 contract) {
        String[] flags = PercentLookupImpl.flags();
        DerivativeCacheEntry entry = contract.getDerivativeEntry();
        StringBuilder builder = (new StringBuilder()).append(entry.getSymbol()).append(" ").append(entry.getSecType()).append(" ").append(entry.getExpiry()).append(" ").append(entry.getTradingClass()).append(" ").append(entry.getMultiplier()).append(" ");
        String tradingClass = entry.getTradingClass();
        // With a null flags array, a null trading class is appended at the end as an empty string.
        // The earlier append in the builder still writes it as the text null.
        if (flags == null) {
            tradingClass = tradingClass != null ? entry.getTradingClass() : "";
        }

        this.key = builder.append(tradingClass).toString();
    }

    @Override
    public boolean equals(Object other) {
        // Only ContractKey arguments may be passed, since the cast throws ClassCastException for
        // any other type.
        return StringUtils.safeEquals(this.key, ((ContractKey) other).key);
    }

    @Override
    public int hashCode() {
        return StringUtils.safeHashCode((Object) this.key);
    }

    /**
     * The second argument is not used; it only gives package code a way to reach the private
     * constructor.
     */
    ContractKey(Contract2 contract, InstrumentEventListener marker) {
        this(contract);
    }
}
