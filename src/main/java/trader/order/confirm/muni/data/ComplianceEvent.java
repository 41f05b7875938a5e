package trader.order.confirm.muni.data;

import jclient.Contract2;

/**
 * The compliance result of a municipal bond order, published once the comparable quotes were
 * evaluated: the data, whether it was built from market (rather than limit) data, and the bond.
 */
public final class ComplianceEvent {

    private final ComplianceData data;
    private final boolean marketData;
    private final Contract2 bond;

    public ComplianceEvent(ComplianceData data, boolean marketData, Contract2 bond) {
        this.data = data;
        this.marketData = marketData;
        this.bond = bond;
    }

    public ComplianceData getData() {
        return data;
    }

    /** Whether the result comes from market data, because the limit data was not sufficient. */
    public boolean isMarketData() {
        return marketData;
    }

    public Contract2 getBond() {
        return bond;
    }

    @Override
    public String toString() {
        return "ComplianceEvent[" + bond + (marketData ? ", market" : ", limit") + "]";
    }
}
