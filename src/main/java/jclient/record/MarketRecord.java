package jclient.record;

import jclient.Contract2;
import jclient.InsiderInstData;

/**
 * The market data record of one contract and view, with the fundamentals sent as whole items
 * rather than single numbers (who holds the shares) besides the numeric fields.
 */
public class MarketRecord extends MarketDataRecord {

    private volatile InsiderInstData insiderInstData;

    /** The contract whose market data feeds the record. */
    public Contract2 getPrimaryProvider() {
        return getContract();
    }

    /** The contract that feeds the record's derived values: the underlying of the record's contract. */
    public Contract2 getSecondaryProvider() {
        Contract2 contract = getContract();
        return contract == null ? null : contract.getUnderlying();
    }

    public MarketRecord( Contract2 contract) {
        super( contract);
    }

    /** The price the day's range is measured on; as getPriceValue (the last price, else the midpoint). */
    public double getAmount() {
        return getPriceValue();
    }

    /** Who holds the company's shares; null until the server sends it. */
    public InsiderInstData getInsiderInstData() {
        return insiderInstData;
    }

    public void setInsiderInstData( InsiderInstData data) {
        this.insiderInstData = data;
    }

    private volatile torlerel.QuoteSettings quoteSettings;

    /** The ESG scores of the contract; null until the server sends them. */
    public torlerel.QuoteSettings quoteSettings() {
        return quoteSettings;
    }

    public void setQuoteSettings( torlerel.QuoteSettings settings) {
        this.quoteSettings = settings;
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

    /** The volume of the last 3, 5 or 10 minutes; Integer.MAX_VALUE until it is sent. */
    public int getShortTermVolume3Minutes() { return shortTermVolume( MarketDataUnit.SHORT_TERM_VOLUME_3_MINUTES); }
    public int getShortTermVolume5Minutes() { return shortTermVolume( MarketDataUnit.SHORT_TERM_VOLUME_5_MINUTES); }
    public int getShortTermVolume10Minutes() { return shortTermVolume( MarketDataUnit.SHORT_TERM_VOLUME_10_MINUTES); }

    /** The volume of the last minutes as the mode shows it, in the format; "" until it is sent. */
    public String formatShortTermVolume3Minutes( jclient.VolumeFormatType type, jclient.VolumeDisplayMode mode) {
        return formatShortTermVolume( MarketDataUnit.SHORT_TERM_VOLUME_3_MINUTES, 3, type, mode);
    }

    public String formatShortTermVolume5Minutes( jclient.VolumeFormatType type, jclient.VolumeDisplayMode mode) {
        return formatShortTermVolume( MarketDataUnit.SHORT_TERM_VOLUME_5_MINUTES, 5, type, mode);
    }

    public String formatShortTermVolume10Minutes( jclient.VolumeFormatType type, jclient.VolumeDisplayMode mode) {
        return formatShortTermVolume( MarketDataUnit.SHORT_TERM_VOLUME_10_MINUTES, 10, type, mode);
    }

    private int shortTermVolume( MarketDataUnit unit) {
        double v = getValue( unit);
        return Double.isNaN( v) ? Integer.MAX_VALUE : (int) Math.min( Integer.MAX_VALUE - 1, Math.round( v));
    }

    private String formatShortTermVolume( MarketDataUnit unit, int minutes, jclient.VolumeFormatType type, jclient.VolumeDisplayMode mode) {
        double v = getValue( unit);
        if ( Double.isNaN( v)) {
            return "";
        }
        return type.format( mode == null ? v : mode.apply( v, minutes));
    }
}
