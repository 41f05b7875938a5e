package jclient.closeprice;

import jclient.Contract2;
import jclient.record.KeepAlivePreference;
import jclient.record.MarketDataRecord;
import jclient.record.MarketDataUnit;

/**
 * The close prices of a contract as its market data sends them.
 */
public final class ClosePrices {

    private ClosePrices() {
    }

    /**
     * Today's closing price (the official close of the current session); NaN while it has not
     * been sent or for no contract.
     */
    public static double getTodaysClose( Contract2 contract) {
        MarketDataRecord record = recordOf( contract);
        return record == null ? Double.NaN : record.value( MarketDataUnit.TODAYS_PRICE, KeepAlivePreference.CACHE_IS_OK);
    }

    /** The record holding the contract's statistics; null for no contract. */
    static MarketDataRecord recordOf( Contract2 contract) {
        if ( contract == null || Contract2.isEmpty( contract) || contract.getMarketData() == null) {
            return null;
        }
        return contract.getMarketData().getFundamentalsRecord();
    }
}
