package talnozo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Locale;

/**
* The price rules of a market: the price increments (a tick size per price band), the
* multiplier, and how prices are shown (decimals, or fractions with a denominator).
**/
public class MarketRules implements Serializable
{
    private static final long serialVersionUID = 1L;

    /** Locale of every number shown by these rules */
    public static final Locale LOCALE = Locale.US;
    public static final Locale FORMAT_LOCALE = LOCALE;
    public static final String DECIMAL_PATTERN = "#,##0.########";
    /** Sizes closer than this to a whole number count as whole */
    public static final double SIZE_TOLERANCE = 1e-8;
    /** Price display modes: standard rounding, or the extended precision some users enable */
    public static final int STANDARD_MODE = 0;
    public static final int EXTENDED_MODE = 1;

    public static final NumberFormat PRICE_FORMAT = newFormat("#,##0.00##");
    public static final NumberFormat SIZE_FORMAT = newFormat("#,##0");
    public static final NumberFormat QUANTITY_FORMAT = newFormat("#,##0.####");

    /** Cent ticks at every price, two decimals */
    public static final MarketRules DEFAULT = new MarketRules(0, "DEFAULT", new double[][] {{0, 0.01}}, 2, 0, 1, false);
    public static final MarketRules DEFAULT_RULES = DEFAULT;
    public static final MarketRules CENT_TICKS = DEFAULT;
    /** Money amounts: cents */
    public static final MarketRules AMOUNT = new MarketRules(-1, "AMOUNT", new double[][] {{0, 0.01}}, 2, 0, 1, false);
    /** Percentages with two decimals */
    public static final MarketRules PERCENT = new MarketRules(-2, "PERCENT", new double[][] {{0, 0.01}}, 2, 0, 1, false);
    /** No rounding; up to eight decimals shown */
    public static final MarketRules PLAIN = new MarketRules(-3, "PLAIN", new double[0][], 8, 0, 1, false);
    /** Expected values: four decimals */
    public static final MarketRules EV = new MarketRules(-4, "EV", new double[][] {{0, 0.0001}}, 4, 0, 1, false);
    /** Prices in 32nds, as for bond futures */
    public static final MarketRules FRACTIONAL = new MarketRules(-5, "FRACTIONAL", new double[][] {{0, 1.0 / 32}}, 5, 32, 1, false);
    /** Whole-unit sizes */
    public static final MarketRules SIZE_RULES = new MarketRules(-6, "SIZE", new double[][] {{0, 1}}, 0, 0, 1, false);

    private final int id;
    private final String name;
    /** Rows of {low edge, increment}, ascending by low edge */
    private final double[][] increments;
    private final int decimals;
    private final int denominator;
    private final double multiplier;
    private final boolean extended;

    public MarketRules(int id, String name, double[][] increments, int decimals, int denominator, double multiplier, boolean extended)
    {
        this.id = id;
        this.name = name;
        this.increments = increments.clone();
        Arrays.sort(this.increments, (a, b) -> Double.compare(a[0], b[0]));
        this.decimals = decimals;
        this.denominator = denominator;
        this.multiplier = multiplier;
        this.extended = extended;
    }

    private static NumberFormat newFormat(String pattern)
    {
        return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(LOCALE));
    }

    public int getId(){ return id; }
    public String getName(){ return name; }
    /** The whole-number multiplier displayed values are scaled by; 0 or 1 leaves them as they are. */
    public int getMultiplier(){ return (int)Math.round(multiplier); }
    public double getPriceMultiplier(){ return multiplier; }
    public boolean hasMultiplier(){ return multiplier != 1; }
    /** Denominator of fractional prices; 0 when prices are decimal */
    public int getDenominator(){ return denominator; }
    public int getFractionDenominator(){ return denominator; }
    public boolean usesFractions(){ return denominator > 1; }
    public boolean isFractional(){ return usesFractions(); }
    public boolean isNativeFormat(){ return !usesFractions(); }
    public boolean isExtended(){ return extended; }
    /** Rules for regular trading hours unless they are the extended set */
    public boolean isRth(){ return !extended; }
    public int getPrecision(){ return decimals; }
    public boolean hasTicks(){ return increments.length > 0; }
    public boolean hasMinimum(){ return getMinTick() > 0; }

    /** Tick size at a price: the increment of the last band whose low edge is at or below |price| */
    public double getTickSize(double price)
    {
        double tick = 0;
        final double p = Math.abs(price);
        for(double[] band : increments)
        {
            if(band[0] <= p) tick = band[1]; else break;
        }
        return tick == 0 && increments.length > 0 ? increments[0][1] : tick;
    }

    public double getTickSize(){ return getMinTick(); }

    /** Smallest increment of any band; 0 when prices are not rounded */
    public double getMinTick()
    {
        double min = 0;
        for(double[] band : increments) if(min == 0 || band[1] < min) min = band[1];
        return min;
    }

    /** Rounds to the tick at the price, up or down; unrounded rules and invalid prices pass through */
    public double roundPrice(double price, boolean up)
    {
        final double tick = getTickSize(price);
        if(tick <= 0 || Double.isNaN(price) || Double.isInfinite(price) || price == Double.MAX_VALUE) return price;
        final BigDecimal t = BigDecimal.valueOf(tick);
        final BigDecimal steps = BigDecimal.valueOf(price).divide(t, 0, up ? RoundingMode.CEILING : RoundingMode.FLOOR);
        return steps.multiply(t).doubleValue();
    }

    /** Rounds to the nearest tick */
    public double roundPrice(double price)
    {
        final double tick = getTickSize(price);
        if(tick <= 0 || Double.isNaN(price) || Double.isInfinite(price) || price == Double.MAX_VALUE) return price;
        final BigDecimal t = BigDecimal.valueOf(tick);
        return BigDecimal.valueOf(price).divide(t, 0, RoundingMode.HALF_UP).multiply(t).doubleValue();
    }

    public double roundToTick(double price){ return roundPrice(price); }
    public double toPrice(double value){ return roundPrice(value); }

    /** Rounds to the shown decimals, ties to the even neighbour */
    public double roundHalfEven(double value)
    {
        if(Double.isNaN(value) || Double.isInfinite(value)) return value;
        return BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_EVEN).doubleValue();
    }

    public double minimum(){ return getMinTick(); }
    public boolean isMultiplied(){ return hasMultiplier(); }
    public int fractionDigits(){ return decimals; }
    /** Prices shown as fractions rather than decimals */
    public boolean isCustomFormat(){ return usesFractions(); }

    /** Shows a value with every decimal it has, without rounding to these rules */
    public String formatCustom(double value)
    {
        if(Double.isNaN(value) || Double.isInfinite(value) || value == Double.MAX_VALUE) return "";
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }

    /** Reads a decimal or fractional ("12 5/32") price; blank or malformed text gives NaN */
    public double parsePrice(String text)
    {
        if(text == null || text.trim().isEmpty()) return Double.NaN;
        final String t = text.trim().replace(",", "");
        try
        {
            final int slash = t.indexOf('/');
            if(slash < 0) return Double.parseDouble(t);
            final int space = t.indexOf(' ');
            final double whole = space > 0 ? Double.parseDouble(t.substring(0, space)) : 0;
            final String frac = space > 0 ? t.substring(space + 1).trim() : t;
            final int s = frac.indexOf('/');
            final double f = Double.parseDouble(frac.substring(0, s)) / Double.parseDouble(frac.substring(s + 1));
            return whole < 0 || t.startsWith("-") ? -(Math.abs(whole) + f) : whole + f;
        }
        catch(NumberFormatException | ArithmeticException e)
        {
            return Double.NaN;
        }
    }
    /**
     * A price typed as an offset from a reference price (the net asset value): the offset the
     * formatter reads, added to the reference when that is known, and rounded to these rules when
     * asked.
     */
    public double parseNavValue(String text, double reference, feature.tradeatsettlement.NavPriceFormatter formatter, boolean round) throws trader.common.ValidationException
    {
        final double offset;
        try
        {
            offset = formatter.parse(text);
        }
        catch(NumberFormatException e)
        {
            throw new trader.common.ValidationException("Invalid price: " + text);
        }
        if(Double.isNaN(offset)) throw new trader.common.ValidationException("Invalid price: " + text);
        final boolean known = reference != Double.MAX_VALUE && !Double.isNaN(reference) && !Double.isInfinite(reference);
        final double price = known ? reference + offset : offset;
        return round ? roundPrice(price) : price;
    }

    /**
     * A typed price. For order types priced relative to the market a signed entry ("+0.05") is an
     * offset from the current price; any other entry is the price itself. Rounded to these rules
     * when asked.
     */
    public double parseValue(String text, double currentPrice, boolean round, syvivio.OrderType type) throws trader.common.ValidationException
    {
        final String t = text == null ? "" : text.trim();
        final double value = parsePrice(t.startsWith("+") ? t.substring(1) : t);
        if(Double.isNaN(value)) throw new trader.common.ValidationException("Invalid price: " + text);
        final boolean signed = t.startsWith("+") || t.startsWith("-");
        final boolean relative = signed && type != null && type.supportsRelative()
                && currentPrice != Double.MAX_VALUE && !Double.isNaN(currentPrice);
        final double price = relative ? currentPrice + value : value;
        return round ? roundPrice(price) : price;
    }

    public double round(double price){ return roundPrice(price); }
    public double round(double price, boolean up){ return roundPrice(price, up); }

    /** Number of ticks in a price distance; rounds up when asked, else to the nearest */
    public double toTicks(double distance, boolean up)
    {
        final double tick = getTickSize(distance);
        if(tick <= 0) return distance;
        final double ticks = distance / tick;
        return up ? Math.ceil(ticks - 1e-9) : Math.rint(ticks);
    }

    /** The price moved by a number of ticks, each step using the tick at the price it starts from */
    public double adjust(double price, int ticks)
    {
        double p = price;
        for(int i = 0; i < Math.abs(ticks); i++)
        {
            final double tick = getTickSize(ticks > 0 ? p : p - 1e-9);
            if(tick <= 0) break;
            p = BigDecimal.valueOf(p).add(BigDecimal.valueOf(ticks > 0 ? tick : -tick)).doubleValue();
        }
        return p;
    }

    /** Decimal digits needed to show prices between low and high at their ticks */
    public int getDecimalDigits(double low, double high)
    {
        final double tick = Math.min(getTickSize(low), getTickSize(high));
        return tick <= 0 ? decimals : Math.max(BigDecimal.valueOf(tick).stripTrailingZeros().scale(), 0);
    }

    /** True when the value needs more decimals than these rules show */
    public boolean usesCustomFormat(double value)
    {
        return !Double.isNaN(value) && BigDecimal.valueOf(value).stripTrailingZeros().scale() > decimals;
    }

    /** A basis point change is valid when it moves the price by whole ticks */
    public boolean isValidBasisPointsVariation(double basisPoints)
    {
        final double tick = getMinTick();
        if(tick <= 0) return true;
        final double ticks = basisPoints / 10000.0 / tick;
        return Math.abs(ticks - Math.rint(ticks)) < 1e-9;
    }

    /** Shows a price with these rules' decimals, or as "whole num/den" for fractional rules */
    public String format(double price)
    {
        if(Double.isNaN(price) || Double.isInfinite(price) || price == Double.MAX_VALUE) return "";
        if(usesFractions())
        {
            final double abs = Math.abs(price);
            long whole = (long)Math.floor(abs);
            long num = Math.round((abs - whole) * denominator);
            if(num == denominator){ whole++; num = 0; }
            final String sign = price < 0 ? "-" : "";
            return num == 0 ? sign + whole : sign + whole + " " + num + "/" + denominator;
        }
        final BigDecimal d = BigDecimal.valueOf(price).setScale(decimals, RoundingMode.HALF_UP);
        final DecimalFormat f = (DecimalFormat)newFormat("#,##0");
        f.setMinimumFractionDigits(Math.min(decimals, 2));
        f.setMaximumFractionDigits(decimals);
        return f.format(d);
    }

    public String formatPrice(double price){ return format(price); }
    /** The price as shown for the contract, like formatPrice(price, contract). */
    public String format(double price, jclient.Contract2 contract){ return formatPrice(price, contract); }
    /** The price as shown for the contract; unset prices give an empty text. */
    public String formatPrice(double price, jclient.Contract2 contract){ return formatFor(price, contract, true); }
    public String formatValue(double value){ return format(value); }
    public String formatDeepPrice(double price){ return format(price); }

    /** Rounds with the given mode first; trailing zeros up to the full precision when asked */
    public String formatWithRounding(double price, RoundingMode mode, boolean forceTrailing, boolean grouping)
    {
        if(Double.isNaN(price) || Double.isInfinite(price) || price == Double.MAX_VALUE) return "";
        final DecimalFormat f = (DecimalFormat)newFormat(grouping ? "#,##0" : "0");
        f.setRoundingMode(mode);
        f.setMaximumFractionDigits(decimals);
        f.setMinimumFractionDigits(forceTrailing ? decimals : Math.min(decimals, 2));
        return f.format(price);
    }

    public String formatRounded(double price, RoundingMode mode, boolean forceTrailing, boolean grouping){ return formatWithRounding(price, mode, forceTrailing, grouping); }

    /** Like formatWithRounding, but fractional rules show "whole num/den" after rounding to a tick */
    public String formatFractional(double price, RoundingMode mode, boolean forceTrailing, boolean grouping)
    {
        if(!usesFractions()) return formatWithRounding(price, mode, forceTrailing, grouping);
        return format(roundPrice(price, mode == RoundingMode.UP || mode == RoundingMode.CEILING));
    }

    public String formatWith(NumberFormat format, double value){ return format == null ? format(value) : format.format(value); }

    // shared formatting of sizes and counts

    /** Formats with the given format; NaN gives an empty text */
    public static String format(NumberFormat format, double value){ return Double.isNaN(value) ? "" : format.format(value); }
    public static String formatSize(long size){ return ((NumberFormat)SIZE_FORMAT.clone()).format(size); }
    public static String formatLong(long value){ return formatSize(value); }
    public static String formatInt(int value){ return formatSize(value); }
    public static String formatWholeSize(long size){ return formatSize(size); }
    public static String formatQuantity(double quantity){ return ((NumberFormat)QUANTITY_FORMAT.clone()).format(quantity); }

    @Override public String toString(){ return "MarketRules[" + id + " " + name + "]"; }

    /** Spreads and some futures trade at negative prices; their rules are extended. */
    public boolean allowsNegativePrices(){ return extended; }
    /** The smallest increment of the rules. */
    public double getIncrement(){ return getMinTick(); }
    public boolean isDefault(){ return this == DEFAULT || id == DEFAULT.id; }
    /** A size shown with the precision of the rules. */
    public String formatSizeValue(double value){ return QUANTITY_FORMAT.format(value); }
    /** A value rounded to a tick, up or down. */
    public double toPriceValue(double value, boolean up){ return roundPrice(value, up); }

    /** A custom (fractional) price for an order's display. */
    public String formatCustomFor(double value, jclient.Order order){ return formatCustom(value); }
    /** A price of the contract as text; empty when the price is not valid. */
    public String formatFor(double value, jclient.Contract2 contract, boolean valid){ return valid && value != Double.MAX_VALUE && !Double.isNaN(value) ? format(value) : ""; }

    public int ruleId(){ return id; }

    /**
     * Sizes for a size chooser: up to limit values from the start, each a ladder step from the
     * last (the step the ladder gives for the value reached), ascending or, when descending,
     * going down and stopping above zero.
     */
    public java.util.Vector<Integer> buildSizeValues(int start, FinancialValue ladder, int limit, boolean descending)
    {
        java.util.Vector<Integer> values = new java.util.Vector<>();
        long value = start;
        for (int i = 0; i < limit && value >= 0 && value <= Integer.MAX_VALUE; i++)
        {
            if (!descending || value > 0)
            {
                values.add((int)value);
            }
            long step = Math.max(1, ladder.digitsUpTo((int)value));
            value = descending ? value - step : value + step;
        }
        return values;
    }

    /** Like the int variant, for fractional sizes. */
    public java.util.Vector<jutils.Quantity> buildSizeValues(jutils.Quantity start, FinancialValue ladder, int limit, boolean descending)
    {
        java.util.Vector<jutils.Quantity> values = new java.util.Vector<>();
        jutils.Quantity value = start;
        for (int i = 0; i < limit && value.doubleValue() >= 0; i++)
        {
            if (!descending || value.doubleValue() > 0)
            {
                values.add(value);
            }
            long step = Math.max(1, ladder.digitsUpTo(value.intValue()));
            value = value.add(descending ? -step : step);
        }
        return values;
    }

    /** The rules of the single band the price falls in. */
    public MarketRules getTickRule(double price)
    {
        return new MarketRules(id, name, new double[][] {{0, getTickSize(price)}}, decimals, denominator, multiplier, extended);
    }

    /** A size rounded to the nearest increment of the rules. */
    public jutils.Quantity roundQuantity(jutils.Quantity quantity)
    {
        return quantity == null ? null : jutils.Quantity.of(roundPrice(quantity.doubleValue()));
    }

    /** A size typed for the contract: a number, or a fraction for contracts that allow them. */
    public static double parseQuantity(String text, jclient.Contract2 contract)
    {
        double value = (contract != null ? contract.getMarketRules() : SIZE_RULES).parsePrice(text);
        return Double.isNaN(value) ? 0 : value;
    }

    /** A whole size typed for the contract; bad or fractional text is refused. */
    public static jutils.Quantity parseLongQuantity(String text, jclient.Contract2 contract) throws trader.common.ValidationException
    {
        double value = SIZE_RULES.parsePrice(text);
        if (Double.isNaN(value) || value != Math.rint(value))
        {
            throw new trader.common.ValidationException("Invalid quantity: " + text);
        }
        return jutils.Quantity.of((long) value);
    }

    /** A size as shown in units of the contract (e.g. lots), turned back into the order size. */
    public static double parseVirtual(String text, jclient.Contract2 contract, boolean withGrouping) throws trader.common.ValidationException
    {
        String t = text == null ? "" : withGrouping ? text.replace(",", "") : text;
        double value = SIZE_RULES.parsePrice(t);
        if (Double.isNaN(value))
        {
            throw new trader.common.ValidationException("Invalid quantity: " + text);
        }
        int lot = contract == null ? 1 : contract.getLotSize();
        return value * lot;
    }
}
