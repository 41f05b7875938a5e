package jclient;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Number formats of volatilities and small values: volatilities are kept as decimals (0.25) and
 * shown as percents (25.0%).
 */
public final class Expiry2 {

    /** Axis labels of volatility charts: a percent with one decimal. */
    public static final NumberFormat VOLATILITY_FORMAT = new DecimalFormat( "0.0%");

    /** The highlighted value on a volatility axis: a percent with two decimals. */
    public static final NumberFormat VOLATILITY_HIGHLIGHT_FORMAT = new DecimalFormat( "0.00%");

    /** Short axis labels: grouped, at most two decimals. */
    public static final NumberFormat SHORT_FORMAT = new DecimalFormat( "#,##0.##");

    /** The option expiry a volatility is asked for (e.g. "20250620"); null for the formats' own use. */
    private String expiry;

    private Expiry2() {
    }

    private Expiry2( String expiry) {
        this.expiry = expiry;
    }

    /** The option expiry (e.g. "20250620") whose implied volatility is asked for. */
    public static Expiry2 of( String expiry) {
        return new Expiry2( expiry == null ? "" : expiry.trim());
    }

    /** The expiry, as given to of; empty for none. */
    public String getExpiry() {
        return expiry == null ? "" : expiry;
    }

    /** A volatility shown in percent (25) as the raw decimal (0.25); the same as fromPercent. */
    public static double toRaw( double percent) {
        return fromPercent( percent);
    }

    /** The format of a volatility metric: in percent with one decimal, or as the raw decimal with four. */
    public static NumberFormat formatFor( boolean percentage) {
        return percentage ? getVolatilityFormat( false) : new DecimalFormat( "0.0000");
    }

    /** A volatility given in percent (25) as a decimal (0.25). */
    public static double fromPercent( double percent) {
        return percent == Double.MAX_VALUE ? percent : percent / 100.0;
    }

    /** A volatility given as a decimal (0.25) in percent (25). */
    public static double fromDecimal( double decimal) {
        return decimal == Double.MAX_VALUE ? decimal : decimal * 100.0;
    }

    /**
     * The step between two volatility choices, in percent points: one point for an annual
     * volatility; a daily one is smaller by the square root of the 252 trading days of a year.
     */
    public static double getVolatilityStep( jfix.VolType type) {
        return type == jfix.VolType.DAILY ? 1.0 / Math.sqrt( 252) : 1.0;
    }

    /** A change shown with its sign and two decimals, e.g. +1.25 or -0.50; blank for no value. */
    public static String formatDouble( double value) {
        if ( value == Double.MAX_VALUE || Double.isNaN( value)) {
            return "";
        }
        return (value > 0 ? "+" : "") + new DecimalFormat( "#,##0.00").format( value);
    }

    /** A price in the format, or by the contract's market rules without one; blank for no value. */
    public static String formatPrice( double price, NumberFormat format, Contract2 contract) {
        if ( price == Double.MAX_VALUE || Double.isNaN( price)) {
            return "";
        }
        if ( format == null && contract != null && contract.getMarketRules() != null) {
            return contract.getMarketRules().formatPrice( price, contract);
        }
        return ( format != null ? format : SHORT_FORMAT).format( price);
    }

    /** The format of a volatility in percent; precise gives two decimals instead of one. */
    public static NumberFormat getVolatilityFormat( boolean precise) {
        return new DecimalFormat( precise ? "0.00'%'" : "0.0'%'");
    }

    /**
     * A volatility in the unit, in percent, e.g. 25.50%; blank for an invalid volatility. Blank
     * for no value; the contract's market rules are not needed for percent.
     */
    public static String formatVolatility( com.ib.jolt.ref.Volatility volatility, com.ib.jolt.ref.Volatility.VolUnit unit, Contract2 contract) {
        if ( !com.ib.jolt.ref.Volatility.isValid( volatility)) {
            return "";
        }
        double vol = unit != null ? volatility.getVol( unit) : volatility.getVol();
        return getVolatilityFormat( true).format( vol * 100);
    }

    /** The default number format of a volatility value; precise gives two decimals instead of one. */
    public static NumberFormat formatOptions( boolean precise) {
        return new DecimalFormat( precise ? "0.00" : "0.0");
    }

    /** A volatility of the type in the default format; blank for no value. */
    public static String format( double value, jfix.VolType type, NumberFormat defaultFormat) {
        return formatWith( value, type, null, defaultFormat);
    }

    /**
     * A volatility of the type in the format, or in the default format when it is null; percent
     * volatilities get a % sign, e.g. 25.5%. Blank for no value.
     */
    public static String formatWith( double value, jfix.VolType type, NumberFormat format, NumberFormat defaultFormat) {
        if ( value == Double.MAX_VALUE || Double.isNaN( value)) {
            return "";
        }
        NumberFormat f = format != null ? format : defaultFormat != null ? defaultFormat : formatOptions( true);
        String text = f.format( value);
        return type == jfix.VolType.PERCENT ? text + "%" : text;
    }

    /**
     * An annual volatility given as a fraction (0.25 for 25%), in percent points of the quoting
     * (a daily one is smaller by the square root of the 252 trading days of a year), written with
     * the format, or the default format when it is null. Blank for no value.
     */
    public static String formatVolatility( double volatility, jfix.VolType type, NumberFormat format) {
        if ( volatility == Double.MAX_VALUE || Double.isNaN( volatility) || Double.isInfinite( volatility)) {
            return "";
        }
        double points = volatility * 100;
        if ( type == jfix.VolType.DAILY) {
            points /= Math.sqrt( 252);
        }
        return ( format != null ? format : formatOptions( true)).format( points);
    }

    /** The format of the volatilities offered in a drop-down; precise gives two decimals. */
    public static NumberFormat choiceFormat( boolean precise) {
        return getVolatilityFormat( precise);
    }

    /** The format a volatility is shown in in a cell; precise gives two decimals. */
    public static NumberFormat displayFormat( boolean precise) {
        return getVolatilityFormat( precise);
    }
}
