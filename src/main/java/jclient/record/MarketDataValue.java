package jclient.record;

import jclient.VolumeFormatType;

/**
 * The value of one market data field of a contract, read from its market data record. A field the
 * server has not sent reads as Double.MAX_VALUE, and as Integer.MAX_VALUE or Long.MAX_VALUE in
 * whole numbers, the markers the columns treat as "no value".
 */
public final class MarketDataValue extends Number {

    private static final long serialVersionUID = 1L;

    private final MarketDataUnit unit;
    private final double value;

    /** The value of the field; NaN, infinite or MAX_VALUE mean there is none. */
    public MarketDataValue( MarketDataUnit unit, double value) {
        this.unit = unit;
        this.value = value;
    }

    /** The field as the record holds it for the preference; none for no record. */
    public static MarketDataValue of( MarketDataRecord record, MarketDataUnit unit, KeepAlivePreference preference) {
        double v = record == null ? Double.NaN : record.value( unit, preference);
        return new MarketDataValue( unit, v);
    }

    public MarketDataUnit getUnit() {
        return unit;
    }

    public boolean hasValue() {
        return !Double.isNaN( value) && !Double.isInfinite( value) && value != Double.MAX_VALUE;
    }

    /** The value, Double.MAX_VALUE when there is none. */
    public double getValue() {
        return hasValue() ? value : Double.MAX_VALUE;
    }

    /** The value, or the fallback when there is none. */
    public double getValueOr( double fallback) {
        return hasValue() ? value : fallback;
    }

    @Override
    public double doubleValue() {
        return getValue();
    }

    @Override
    public float floatValue() {
        return hasValue() ? (float) value : Float.MAX_VALUE;
    }

    /** The value rounded to a whole number, Integer.MAX_VALUE when there is none or it is out of range. */
    @Override
    public int intValue() {
        if ( !hasValue() || value > Integer.MAX_VALUE || value < Integer.MIN_VALUE) {
            return Integer.MAX_VALUE;
        }
        return (int) Math.round( value);
    }

    @Override
    public long longValue() {
        return hasValue() ? Math.round( value) : Long.MAX_VALUE;
    }

    /** The value as a volume in the format, e.g. "1.25M"; empty when there is none. */
    public String formatVolume( VolumeFormatType type) {
        return hasValue() && type != null ? type.format( value) : "";
    }

    @Override
    public String toString() {
        return unit + "=" + (hasValue() ? String.valueOf( value) : "-");
    }
}
