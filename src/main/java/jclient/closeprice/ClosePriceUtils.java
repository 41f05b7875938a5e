package jclient.closeprice;

import jclient.Contract2;
import jclient.InstrumentState;
import jclient.record.KeepAlivePreference;
import jclient.record.MarketDataRecord;
import jclient.record.MarketDataUnit;

import jutils.StringUtils;

/**
 * The after-hours change of a contract as a percentage of today's close.
 */
public final class ClosePriceUtils {

    private ClosePriceUtils() {
    }

    /**
     * The after-hours change in percent: the one the server sends, else the change over today's
     * close times 100. NaN when it cannot be known.
     */
    public static double getAfterHourChangePctValue( Contract2 contract) {
        MarketDataRecord record = ClosePrices.recordOf( contract);
        if ( record == null) {
            return Double.NaN;
        }
        double sent = record.value( MarketDataUnit.AFTER_HOUR_CHANGE_PCT, KeepAlivePreference.CACHE_IS_OK);
        if ( StringUtils.isValid( sent)) {
            return sent;
        }
        double close = ClosePrices.getTodaysClose( contract);
        double change = ClosePriceUtil.getAfterHourChange( contract);
        if ( !StringUtils.isValid( close) || close == 0 || !StringUtils.isValid( change)) {
            return Double.NaN;
        }
        return change / close * 100.0;
    }

    /** The after-hours change as percent text, e.g. "1.25%"; null when it is not known. */
    public static Object getAfterHourChangePct( Contract2 contract) {
        double pct = getAfterHourChangePctValue( contract);
        return StringUtils.isValid( pct) ? InstrumentState.PERCENT_FORMAT.format( pct / 100.0) : null;
    }
}
