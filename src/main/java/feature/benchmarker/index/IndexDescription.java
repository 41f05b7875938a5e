package feature.benchmarker.index;

import jsecdef.DerivativeCacheEntry;

/**
 * What a benchmark index is: its security definition and the exchange it is quoted on. NONE
 * stands for an index whose definition is not known.
 */
public class IndexDescription {

    public static final IndexDescription NONE = new IndexDescription(null, "");

    private final DerivativeCacheEntry secDef;
    private final String exchange;

    public IndexDescription(DerivativeCacheEntry secDef, String exchange) {
        this.secDef = secDef;
        this.exchange = exchange == null ? "" : exchange;
    }

    /** The index's security definition; null for NONE. */
    public DerivativeCacheEntry getSecDef() {
        return secDef;
    }

    public String getExchange() {
        return exchange;
    }

    /** The index's symbol, empty when its definition is not known. */
    public String getSymbol() {
        return secDef == null || secDef.getSymbol() == null ? "" : secDef.getSymbol();
    }

    @Override
    public String toString() {
        return secDef == null ? "NONE" : getSymbol() + "@" + exchange;
    }
}
