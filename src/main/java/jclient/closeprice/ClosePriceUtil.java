package jclient.closeprice;

import jclient.Contract2;
import jclient.record.KeepAlivePreference;
import jclient.record.MarketDataRecord;
import jclient.record.MarketDataUnit;

import jutils.StringUtils;

/**
 * The change of a contract's price after the regular session: how far the last (after-hours)
 * price moved from today's close.
 */
public final class ClosePriceUtil {

    private ClosePriceUtil() {
    }

    /**
     * The after-hours change: the one the server sends, else the last price less today's close.
     * NaN when neither is known.
     */
    public static double getAfterHourChange( Contract2 contract) {
        MarketDataRecord record = ClosePrices.recordOf( contract);
        if ( record == null) {
            return Double.NaN;
        }
        double sent = record.value( MarketDataUnit.AFTER_HOUR_CHANGE, KeepAlivePreference.CACHE_IS_OK);
        if ( StringUtils.isValid( sent)) {
            return sent;
        }
        double close = ClosePrices.getTodaysClose( contract);
        double last = contract.getMarketData().getLastPrice();
        return StringUtils.isValid( close) && StringUtils.isValid( last) ? last - close : Double.NaN;
    }

    /** The after-hours change in the contract's price format; null when it is not known. */
    public static Object getAfterHourChangeValue( Contract2 contract) {
        double change = getAfterHourChange( contract);
        return StringUtils.isValid( change) ? contract.getPriceFormatter().format( change, contract) : null;
    }
}
