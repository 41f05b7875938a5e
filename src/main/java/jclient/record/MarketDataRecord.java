package jclient.record;

import java.util.EnumMap;
import java.util.Map;

import jclient.Contract2;
import jclient.VolumeFormatType;

/**
 * The market data fields of one contract beyond the top of the book: volumes and averages,
 * auction imbalances, past closes, rates and yields. Each field is NaN until the server sends it.
 */
public class MarketDataRecord implements UnitRecord {

    private final Contract2 contract;
    private final Map<MarketDataUnit, Double> values = new EnumMap<>( MarketDataUnit.class);
    private final Map<MarketDataUnit, Double> cachedValues = new EnumMap<>( MarketDataUnit.class);

    public MarketDataRecord( Contract2 contract) {
        this.contract = contract != null ? contract : Contract2.EMPTY;
    }

    private final VolumeAlert volumeAlert = new VolumeAlert();

    /** The offering figures the server sent, as a price column reads them; null while none came. */
    @Override
    public IpoInfo getIpoInfo() {
        IpoData data = getIpoData();
        return data == null ? null : new IpoInfo( data);
    }

    /** The volume alert state of the contract. */
    public VolumeAlert getVolumeAlert() {
        return volumeAlert;
    }

    private volatile boolean alertEnabled;

    /** Whether volume alerts are switched on for the contract; its volume cells show them only then. */
    public boolean isAlertEnabled() {
        return alertEnabled;
    }

    /** Switches volume alerts for the contract on or off; switching them off clears the alert state. */
    public void setAlertEnabled( boolean enabled) {
        alertEnabled = enabled;
        if ( !enabled) {
            getVolumeAlert().clear();
        }
    }

    /** The market data state of the record's contract kept for the keep-alive preference. */
    public jclient.InstrumentState getState( KeepAlivePreference preference) {
        return contract.getMarketData().getState( preference);
    }

    public Contract2 getContract() {
        return contract;
    }

    /** The record's contract as the holder of its server details. */
    public Contract2 getContractDetails() {
        return contract.getContractDetails();
    }

    /** Stores a field the server sent; cached values are kept for keep-alive subscribers. */
    public synchronized void setValue( MarketDataUnit unit, double value) {
        values.put( unit, value);
        cachedValues.put( unit, value);
    }

    private final Map<MarketDataUnit, Object> details = new EnumMap<>( MarketDataUnit.class);
    private final Map<MarketDataUnit, Object> cachedDetails = new EnumMap<>( MarketDataUnit.class);

    /** Stores the structured data the server sent for a field beside its value, e.g. a table of figures. */
    public synchronized void setDetails( MarketDataUnit unit, Object data) {
        details.put( unit, data);
        cachedDetails.put( unit, data);
    }

    /** The field's structured data; with CACHE_IS_OK kept data stands in when there is no live one. */
    public synchronized Object getDetails( MarketDataUnit unit, KeepAlivePreference preference) {
        Object d = details.get( unit);
        return d == null && preference == KeepAlivePreference.CACHE_IS_OK ? cachedDetails.get( unit) : d;
    }

    /**
     * The latest social sentiment reading: one the server sent as the details of a sentiment
     * field, else the one the contract's market data holds; null before the first.
     */
    public SocialSentiment getLatest() {
        for ( MarketDataUnit unit : new MarketDataUnit[] { MarketDataUnit.SOCIAL_SENTIMENT_NET, MarketDataUnit.SOCIAL_SENTIMENT_ACTIVITY}) {
            Object d = getDetails( unit, KeepAlivePreference.CACHE_IS_OK);
            if ( d instanceof SocialSentiment) {
                return (SocialSentiment) d;
            }
        }
        return Contract2.isNull( contract) ? null : contract.getMarketData().getSnapshot().getLatest();
    }

    /** The offering figures the server sent for a contract before it lists; null when none arrived. */
    public IpoData getIpoData() {
        Object d = getDetails( MarketDataUnit.IPO_DATA, KeepAlivePreference.CACHE_IS_OK);
        return d instanceof IpoData ? (IpoData) d : null;
    }

    /** Drops the live values when the subscription ends; the cached ones stay. */
    public synchronized void clear() {
        values.clear();
        details.clear();
    }

    public synchronized double getValue( MarketDataUnit unit) {
        Double v = values.get( unit);
        return v == null ? Double.NaN : v;
    }

    /** The field's value; with CACHE_IS_OK a kept value stands in when there is no live one. */
    public synchronized double value( MarketDataUnit unit, KeepAlivePreference preference) {
        Double v = values.get( unit);
        if ( v == null && preference == KeepAlivePreference.CACHE_IS_OK) {
            v = cachedValues.get( unit);
        }
        return v == null ? Double.NaN : v;
    }

    /** The field as a cell shows it, in the contract's price format; empty when there is none. */
    public String getDisplayValue( MarketDataUnit unit, KeepAlivePreference preference) {
        return formatPrice( value( unit, preference), contract.getMarketRules());
    }

    public boolean hasValue( MarketDataUnit unit) {
        return !Double.isNaN( getValue( unit));
    }

    /** The last price, else the midpoint. */
    public double getPriceValue() {
        double last = getValue( MarketDataUnit.LAST_PRICE);
        return Double.isNaN( last) ? getValue( MarketDataUnit.MIDPOINT_PRICE) : last;
    }

    /** The field as a price value, with the text a cell shows; null when the record lacks it. */
    public jclient.PriceValue getPriceValue( MarketDataUnit unit) {
        double v = getValue( unit);
        return Double.isNaN( v) ? null : new jclient.PriceValue( v, getDisplayValue( unit, KeepAlivePreference.AS_IS));
    }

    public double getFxPrice() {
        return getValue( MarketDataUnit.LAST_FX_PRICE);
    }

    public double getVolumeValue() {
        return getValue( MarketDataUnit.VOLUME);
    }

    /** The volume a stock usually trades: the average daily volume. */
    public double getReferenceVolume() {
        return getValue( MarketDataUnit.AVERAGE_VOLUME);
    }

    public boolean hasImbalance() {
        return hasValue( MarketDataUnit.AUCTION_IMBALANCE) && getValue( MarketDataUnit.AUCTION_IMBALANCE) != 0;
    }

    public double getImbalanceVolume() {
        return getValue( MarketDataUnit.AUCTION_IMBALANCE);
    }

    public double getRegulatoryImbalanceVolume() {
        return getValue( MarketDataUnit.REGULATORY_IMBALANCE);
    }

    /** The number of shares available to short; Integer.MAX_VALUE when the record has none. */
    public int getShortableShares() {
        double shares = getValue( MarketDataUnit.SHORTABLE_SHARES);
        return Double.isNaN( shares) || shares >= Integer.MAX_VALUE ? Integer.MAX_VALUE : ( int) shares;
    }

    public double getRebateRate() {
        return getValue( MarketDataUnit.REBATE_RATE);
    }

    public double getFeeRate() {
        return getValue( MarketDataUnit.FEE_RATE);
    }

    /** The last yield, null while there is none. */
    public Double getYield() {
        double y = getValue( MarketDataUnit.LAST_YIELD);
        return Double.isNaN( y) ? null : y;
    }

    public Double getYieldValue() {
        return getYield();
    }

    public double getPercentageValue() {
        return getValue( MarketDataUnit.CHANGE_PCT);
    }

    public double getWeek52Low() {
        return getValue( MarketDataUnit.WEEK_52_LOW);
    }

    public double getWeek52Open() {
        return getValue( MarketDataUnit.WEEK_52_OPEN);
    }

    public double getClose30DaysAgo() {
        return getValue( MarketDataUnit.CLOSE_30_DAYS_AGO);
    }

    public double getClose60DaysAgo() {
        return getValue( MarketDataUnit.CLOSE_60_DAYS_AGO);
    }

    public double getClose91DaysAgo() {
        return getValue( MarketDataUnit.CLOSE_91_DAYS_AGO);
    }

    public double getClose182DaysAgo() {
        return getValue( MarketDataUnit.CLOSE_182_DAYS_AGO);
    }

    public double getClose273DaysAgo() {
        return getValue( MarketDataUnit.CLOSE_273_DAYS_AGO);
    }

    public double getCloseMonthToDate() {
        return getValue( MarketDataUnit.CLOSE_MONTH_TO_DATE);
    }

    public double getCloseYearToDate() {
        return getValue( MarketDataUnit.CLOSE_YEAR_TO_DATE);
    }

    /** A price field as the rules print it; empty while the field has not been sent. */
    private static String formatPrice( double value, talnozo.MarketRules rules) {
        if ( Double.isNaN( value) || value == Double.MAX_VALUE) {
            return "";
        }
        return ( rules != null ? rules : talnozo.MarketRules.DEFAULT).format( value);
    }

    public String formatClose30DaysAgo( talnozo.MarketRules rules) { return formatPrice( getClose30DaysAgo(), rules); }
    public String formatClose60DaysAgo( talnozo.MarketRules rules) { return formatPrice( getClose60DaysAgo(), rules); }
    public String formatClose91DaysAgo( talnozo.MarketRules rules) { return formatPrice( getClose91DaysAgo(), rules); }
    public String formatClose182DaysAgo( talnozo.MarketRules rules) { return formatPrice( getClose182DaysAgo(), rules); }
    public String formatClose273DaysAgo( talnozo.MarketRules rules) { return formatPrice( getClose273DaysAgo(), rules); }
    public String formatCloseMonthToDate( talnozo.MarketRules rules) { return formatPrice( getCloseMonthToDate(), rules); }
    public String formatCloseYearToDate( talnozo.MarketRules rules) { return formatPrice( getCloseYearToDate(), rules); }
    public String formatWeek52Low( talnozo.MarketRules rules) { return formatPrice( getWeek52Low(), rules); }
    public String formatWeek52Open( talnozo.MarketRules rules) { return formatPrice( getWeek52Open(), rules); }

    /** The rules the contract's prices are printed with. */
    public talnozo.MarketRules getPriceFormat() {
        return contract != null ? contract.getPriceFormat() : talnozo.MarketRules.DEFAULT;
    }

    /** The volume in the format, e.g. "1.25M". */
    public String formatVolume( VolumeFormatType type) {
        return type.format( getVolumeValue());
    }

    /** The volume in the format as the options abbreviate it; empty when there is none. */
    public String formatVolume( VolumeFormatType type, jclient.FormatOptions options) {
        double v = getValueOr( Double.NaN);
        return Double.isNaN( v) || type == null ? "" : options == null ? type.format( v) : options.format( type, v);
    }

    /** The value of the record's unit (its volume field); Double.MAX_VALUE when there is none. */
    public double getValue() {
        return getValueOr( Double.MAX_VALUE);
    }

    /** Same as getValueOr. */
    public double getValue( double fallback) {
        return getValueOr( fallback);
    }

    /** The value of the record's unit, or the fallback when the server sent none. */
    public double getValueOr( double fallback) {
        double v = getVolumeValue();
        return Double.isNaN( v) || Double.isInfinite( v) || v == Double.MAX_VALUE ? fallback : v;
    }

    /** The price in the record's price format; empty when it is not a valid price. */
    public String format( double value) {
        return formatPrice( value, getPriceFormat());
    }

    /** The value of the record's unit as a price in the record's format; empty when there is none. */
    public String getText() {
        return format( getValue());
    }

    /** Same as getValue(). */
    public double doubleValue() {
        return getValue();
    }

    /** The volume rounded as asked, then written in the format. */
    public String format( VolumeFormatType type, jclient.VolumeRounding rounding) {
        return type.format( rounding.apply( getVolumeValue()));
    }

    public String formatAverageVolume( VolumeFormatType type) {
        return type.format( getReferenceVolume());
    }

    public String formatAverageOpeningVolume( VolumeFormatType type) {
        return type.format( getValue( MarketDataUnit.AVERAGE_OPENING_VOLUME));
    }

    public String formatAverageClosingVolume( VolumeFormatType type) {
        return type.format( getValue( MarketDataUnit.AVERAGE_CLOSING_VOLUME));
    }

    public String formatAverageVolume( VolumeFormatType type, jclient.FormatOptions options) {
        return options.format( type, getReferenceVolume());
    }

    /** Twice the average volume. */
    public String formatDoubledAverageVolume( VolumeFormatType type, jclient.FormatOptions options) {
        return options.format( type, 2 * getReferenceVolume());
    }

    public String formatAverageOpeningVolume( VolumeFormatType type, jclient.FormatOptions options) {
        return options.format( type, getValue( MarketDataUnit.AVERAGE_OPENING_VOLUME));
    }

    public String formatAverageClosingVolume( VolumeFormatType type, jclient.FormatOptions options) {
        return options.format( type, getValue( MarketDataUnit.AVERAGE_CLOSING_VOLUME));
    }

    /** The FX average volume valued at the price; the plain volume while the price is unknown. */
    public String formatAverageFxVolume( VolumeFormatType type, jclient.FormatOptions options, double price) {
        double volume = getValue( MarketDataUnit.AVERAGE_VOLUME_FX);
        boolean priced = !Double.isNaN( price) && price != Double.MAX_VALUE && !Double.isNaN( volume);
        return options.format( type, priced ? volume * price : volume);
    }

    /**
     * The record as a column asks for it with one field: the same fields, with the volume readings
     * (getVolumeValue, format) giving that field, e.g. the auction volume; the record itself for VOLUME.
     */
    public MarketDataRecord forUnit( MarketDataUnit unit) {
        return unit == null || unit == MarketDataUnit.VOLUME ? this : new UnitView( this, unit);
    }

    /** A record's fields read with one unit as the volume; reads and writes go to the record. */
    private static final class UnitView extends MarketDataRecord {
        private final MarketDataRecord base;
        private final MarketDataUnit unit;

        UnitView( MarketDataRecord base, MarketDataUnit unit) {
            super( base.getContract());
            this.base = base;
            this.unit = unit;
        }

        @Override public double getValue( MarketDataUnit u) { return base.getValue( u); }
        @Override public double value( MarketDataUnit u, KeepAlivePreference p) { return base.value( u, p); }
        @Override public Object getDetails( MarketDataUnit u, KeepAlivePreference p) { return base.getDetails( u, p); }
        @Override public void setValue( MarketDataUnit u, double v) { base.setValue( u, v); }
        @Override public void setDetails( MarketDataUnit u, Object d) { base.setDetails( u, d); }
        @Override public void clear() { base.clear(); }
        @Override public VolumeAlert getVolumeAlert() { return base.getVolumeAlert(); }
        @Override public boolean isAlertEnabled() { return base.isAlertEnabled(); }
        @Override public void setAlertEnabled( boolean enabled) { base.setAlertEnabled( enabled); }
        @Override public double getVolumeValue() { return base.getValue( unit); }
    }

    // ---- static helpers: a null record counts as empty

    public static boolean isEmpty( MarketDataRecord r) {
        return r == null || Contract2.isEmpty( r.contract);
    }

    public static boolean isNull( MarketDataRecord r) {
        return isEmpty( r);
    }

    public static boolean isMissing( MarketDataRecord r) {
        return isEmpty( r);
    }

    /** Same as getDisplayValue: the unit's value as it is shown. */
    public String format( MarketDataUnit unit, KeepAlivePreference preference) {
        return getDisplayValue( unit, preference);
    }
}
