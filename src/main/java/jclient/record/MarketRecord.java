package jclient.record;

import jclient.Contract2;
import jclient.InsiderInstData;

/**
 * The market data record of one contract and view, with the fundamentals sent as whole items
 * rather than single numbers (who holds the shares) besides the numeric fields.
 */
public class MarketRecord extends MarketDataRecord {

    private volatile InsiderInstData insiderInstData;

    public MarketRecord( Contract2 contract) {
        super( contract);
    }

    /** Who holds the company's shares; null until the server sends it. */
    public InsiderInstData getInsiderInstData() {
        return insiderInstData;
    }

    public void setInsiderInstData( InsiderInstData data) {
        this.insiderInstData = data;
    }

    /**
     * The short interest of the company's shares: the structured data the server sent for it, else
     * the number of shares sold short with its text as tooltip; null until it is sent.
     */
    public jclient.ColumnValue getShortSaleData() {
        Object details = getDetails( MarketDataUnit.MORNINGSTAR_SHARES_SHORT, KeepAlivePreference.CACHE_IS_OK);
        if ( details instanceof jclient.ColumnValue) {
            return (jclient.ColumnValue) details;
        }
        double shares = value( MarketDataUnit.MORNINGSTAR_SHARES_SHORT, KeepAlivePreference.CACHE_IS_OK);
        if ( Double.isNaN( shares)) {
            return null;
        }
        String text = jclient.InstrumentState.SIZE_FORMAT.format( shares);
        return new jclient.ColumnValue( text, details != null ? details.toString() : text);
    }

    /**
     * How easily the shares can be borrowed for a short sale, as the server grades it: above 2.5
     * readily, above 1.5 with effort, above 0.5 hard to locate; NaN until it is sent.
     */
    public double getShortableLevel() {
        return getValue( MarketDataUnit.SHORTABLE);
    }
}
