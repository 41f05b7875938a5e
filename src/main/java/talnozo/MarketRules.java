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

    /** The smallest cash amount worth a transfer between models; smaller amounts are not moved. */
    public static final Fraction MIN_TRANSFER_AMOUNT = new Fraction(0.009);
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
    private volatile boolean remoteOnly;

    /** Whether option models of the market must run on the server; the market's rules say so when loaded. */
    public boolean requiresRemote()
    {
        return remoteOnly;
    }

    public void setRequiresRemote(boolean remoteOnly)
    {
        this.remoteOnly = remoteOnly;
    }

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

    /** An amount of money cut down to the rules' decimals, e.g. 12.349 with 2 decimals gives 12.34. */
    public double toMonetaryValue(double amount)
    {
        return java.math.BigDecimal.valueOf(amount).setScale(Math.max(decimals, 0), java.math.RoundingMode.DOWN).doubleValue();
    }

    /** The lot orders under these rules are sized in: the whole-number multiplier, at least 1. */
    public long getLotSize()
    {
        return Math.max(1, getMultiplier());
    }

    /** Size rules from the first increment band, traded in lots of getLotSize(). */
    public SizeRules getSizeRules()
    {
        return new SizeRules(new Fraction(getSizeIncrements().getIncrement(0)), new Fraction(getLotSize()), !hasTicks());
    }

    public int getId(){ return id; }
    public String getName(){ return name; }
    /** The whole-number multiplier displayed values are scaled by; 0 or 1 leaves them as they are. */
    public int getMultiplier(){ return (int)Math.round(multiplier); }
    public double getPriceMultiplier(){ return multiplier; }
    public double multiplier(){ return getPriceMultiplier(); }
    public boolean hasMultiplier(){ return multiplier != 1; }
    /** The unit sizes are rounded to where the contract sets no lot size: the whole multiplier, at least 1. */
    public int getSizeDivider(){ return Math.max(1, getMultiplier()); }
    /** Sizes to offer around the start: 1, 2, 5 and 10 times it, rounded by the rule to precision decimals; withZero puts 0 first. */
    public java.util.List<jutils.Quantity> sizesFor(jutils.Quantity start, talnozo.RoundingRule rounding, int precision, boolean withZero){
        java.util.List<jutils.Quantity> sizes = new java.util.ArrayList<>();
        if (withZero) sizes.add(jutils.Quantity.ZERO);
        double base = start != null && start.isValid() && start.doubleValue() > 0 ? start.doubleValue() : 1;
        for (int factor : new int[]{1, 2, 5, 10}) {
            double size = rounding == null ? base * factor : rounding.round(base * factor);
            size = java.math.BigDecimal.valueOf(size).setScale(Math.max(0, precision), java.math.RoundingMode.DOWN).doubleValue();
            jutils.Quantity q = jutils.Quantity.of(size);
            if (size > 0 && !sizes.contains(q)) sizes.add(q);
        }
        return sizes;
    }
    private transient feature.market.ISizeDisplay sizeDisplay;
    /** How sizes under the rule are shown; plain sizes until a display is set. */
    /** The size display of these rules, as getSizeDisplay. */
    public feature.market.ISizeDisplay b(){ return getSizeDisplay(); }
    public feature.market.ISizeDisplay getSizeDisplay(){ return sizeDisplay != null ? sizeDisplay : feature.market.NullSizeDisplay.INSTANCE; }
    public void setSizeDisplay(feature.market.ISizeDisplay display){ this.sizeDisplay = display; }
    /** Denominator of fractional prices; 0 when prices are decimal */
    public int getDenominator(){ return denominator; }
    public int getFractionDenominator(){ return denominator; }
    public boolean usesFractions(){ return denominator > 1; }
    /** The decimal format of these rules' precision; null for rules shown in fractions. */
    public jutils.PatternNumberFormat getFormatRule(){ return usesFractions() ? null : new jutils.PatternNumberFormat(decimals <= 0 ? "#,##0" : "#,##0." + "0".repeat(decimals)); }
    public boolean isFractional(){ return usesFractions(); }
    public boolean isNativeFormat(){ return !usesFractions(); }
    public boolean isExtended(){ return extended; }
    /** Rules for regular trading hours unless they are the extended set */
    public boolean isRth(){ return !extended; }
    /** Whether accumulate/distribute orders under these rules keep their own time in force: regular-hours rules only */
    public boolean isAllowedInAccDist(){ return isRth(); }
    public int getPrecision(){ return decimals; }
    public boolean hasTicks(){ return increments.length > 0; }
    /** The smallest price increment of the rules; null when they have none. */
    public Fraction smallTick(){ return hasTicks() ? Fraction.of(getMinTick()) : null; }
    /** The largest price increment of the rules; null when they have none. */
    public Fraction bigTick()
    {
        double max = 0;
        for(double[] band : increments) max = Math.max(max, band[1]);
        return hasTicks() && max > 0 ? Fraction.of(max) : null;
    }
    public boolean hasMinimum(){ return getMinTick() > 0; }
    /** Prices need not fall on a tick. */
    public boolean ignoresTicks(){ return !hasTicks() || getMinTick() <= 0; }
    public double tickSize(){ return getMinTick(); }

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

    /** The smallest value the rules tell apart from zero: the smallest tick. */
    public double getMinValue(){ return getMinTick(); }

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
    public double roundToTick(double price, boolean up){ return roundPrice(price, up); }
    /** The price as shown for the contract; forTable keeps the table's short form. */
    public String formatContract(double price, jclient.Contract2 contract, boolean forTable){ return contract == null ? format(price) : format(price, contract); }
    public double toPrice(double value){ return roundPrice(value); }

    /** Rounds to the shown decimals, ties to the even neighbour */
    /** The rules a day's low and open are printed with: the same ticks and decimals as other prices. */
    public MarketRules getLowFormat(){ return this; }
    public MarketRules getOpenFormat(){ return this; }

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
    /** Parses a price typed for the order; {@code strict} turns an unreadable text into NaN rather than 0. */
    public double parsePrice(String text, jclient.Order order, boolean strict)
    {
        final double price = parsePrice(text);
        return Double.isNaN(price) && !strict ? 0 : price;
    }

    /**
     * A cash amount typed for an order under the rules: a plain or grouped decimal number above
     * zero, rounded to the rules' decimals.
     */
    /**
     * A size typed as a fraction ("5/4", "1.25") as a number, normalized by the session's size
     * display; NaN for blank or malformed text.
     */
    public static double resolve(String text, jclient.ClientContext context)
    {
        Fraction fraction = Fraction.parse(text);
        if (!fraction.isValid())
        {
            return Double.NaN;
        }
        return context == null ? fraction.toDouble() : context.getSizeDisplay().normalizeFraction(fraction).toDouble();
    }

    public static jutils.Quantity parseCashQuantity(String text, MarketRules rules) throws trader.common.ValidationException
    {
        final double amount = (rules != null ? rules : DEFAULT).parsePrice(text);
        if(Double.isNaN(amount) || Double.isInfinite(amount) || amount <= 0)
            throw new trader.common.ValidationException("Invalid cash quantity: " + text);
        return jutils.Quantity.of(java.math.BigDecimal.valueOf(amount));
    }

    /** Parses a price typed for the contract; {@code strict} turns an unreadable text into NaN rather than 0. */
    public double parse(String text, jclient.Contract2 contract, boolean strict)
    {
        final double price = parsePrice(text);
        return Double.isNaN(price) && !strict ? 0 : price;
    }

    /** Parses a price typed for the order, as for the order's contract. */
    public double parse(String text, jclient.Order order, boolean strict)
    {
        return parse(text, order == null ? null : order.getContract(), strict);
    }

    /**
     * The amounts offered around an order's amount, as texts: the amount itself when it is set,
     * then 1 to 10 steps of the increment (the tick at the order's limit price while the increment
     * is not a positive number), smallest first and without repeats.
     */
    public java.util.List<String> getChoices(double amount, jclient.Order order, double increment)
    {
        final java.util.TreeMap<Double, String> choices = new java.util.TreeMap<>();
        final boolean hasAmount = !Double.isNaN(amount) && !Double.isInfinite(amount) && amount != Double.MAX_VALUE && amount >= 0;
        if(hasAmount) choices.put(amount, formatPrice(amount));
        double step = increment;
        if(Double.isNaN(step) || Double.isInfinite(step) || step <= 0 || step == Double.MAX_VALUE)
        {
            final double limit = order == null ? Double.NaN : order.getLimitPrice();
            final boolean known = limit != Double.MAX_VALUE && !Double.isNaN(limit) && !Double.isInfinite(limit);
            step = known ? getTickSize(limit) : getMinTick();
        }
        if(step > 0)
        {
            for(int i = 1; i <= 10; i++)
            {
                final double value = java.math.BigDecimal.valueOf(step).multiply(java.math.BigDecimal.valueOf(i)).doubleValue();
                choices.putIfAbsent(value, formatPrice(value));
            }
        }
        return new java.util.ArrayList<>(new java.util.LinkedHashSet<>(choices.values()));
    }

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
            return whole < 0 || t.startsWith("-") ? -(Math.abs(whole) + Math.abs(f)) : whole + f;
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

    /** parseValue against the order's price and type; a bad entry throws NumberFormatException */
    public double parseValue(String text, jclient.Order order, boolean round)
    {
        try
        {
            return parseValue(text, order == null ? Double.MAX_VALUE : order.getPrice(), round, order == null ? null : order.getOrderType());
        }
        catch(trader.common.ValidationException e)
        {
            throw new NumberFormatException(e.getMessage());
        }
    }

    /**
     * A price offset typed for an order: a signed or plain number. With round it is rounded to the
     * tick size that applies at the reference price (e.g. the order's limit price).
     */
    public double parseOffset(String text, double reference, boolean round) throws trader.common.ValidationException
    {
        final String t = text == null ? "" : text.trim();
        final double offset = parsePrice(t.startsWith("+") ? t.substring(1) : t);
        if(Double.isNaN(offset) || Double.isInfinite(offset)) throw new trader.common.ValidationException("Invalid offset: " + text);
        final boolean known = reference != Double.MAX_VALUE && !Double.isNaN(reference) && !Double.isInfinite(reference);
        final double tick = known ? getTickSize(reference) : getMinTick();
        return round && tick > 0 ? java.math.BigDecimal.valueOf(Math.round(offset / tick)).multiply(java.math.BigDecimal.valueOf(tick)).doubleValue() : offset;
    }

    /**
     * The offsets offered for an order's limit price offset, as texts: the current offset when it
     * is set, then each number of ticks at the order's limit price (the minimum tick while the
     * order has no limit price), smallest first and without repeats.
     */
    public java.util.List<String> getOffsetChoices(double offset, jclient.Order order, int[] tickCounts)
    {
        final java.util.LinkedHashSet<String> choices = new java.util.LinkedHashSet<>();
        final boolean hasOffset = !Double.isNaN(offset) && !Double.isInfinite(offset) && offset != Double.MAX_VALUE && offset != 0;
        if(hasOffset) choices.add(formatCustom(offset));
        final double limit = order == null ? Double.NaN : order.getLimitPrice();
        final boolean known = limit != Double.MAX_VALUE && !Double.isNaN(limit) && !Double.isInfinite(limit);
        final double tick = known ? getTickSize(limit) : getMinTick();
        if(tickCounts != null && tick > 0)
        {
            final int[] counts = tickCounts.clone();
            java.util.Arrays.sort(counts);
            for(int count : counts)
            {
                if(count > 0) choices.add(formatCustom(java.math.BigDecimal.valueOf(tick).multiply(java.math.BigDecimal.valueOf(count)).doubleValue()));
            }
        }
        return new java.util.ArrayList<>(choices);
    }

    /**
     * The prices of a price ladder around the value: 10 prices (20 in EXTENDED_MODE) in steps of
     * the display increment (else the price increment, else the minimum tick), the value aligned to
     * that step in the middle, labelled as these rules show them; highest first unless ascending.
     * Prices of zero or less are left out unless the ladder is for a hedged order or a combo, whose
     * prices may be negative. The ladder is the same for every exchange and multiplier. With a
     * target list, the target is filled with the ladder; the ladder is returned either way.
     */
    public java.util.List<feature.market.LabeledValue<Double>> buildPrices(double value, double priceIncrement, double displayIncrement,
            double multiplier, String exchange, int mode, jfix.ColumnFilter secType, boolean ascending, boolean hedged,
            java.util.List<feature.market.LabeledValue<Double>> target)
    {
        final double step = displayIncrement > 0 ? displayIncrement : priceIncrement > 0 ? priceIncrement : getMinTick();
        final java.util.List<feature.market.LabeledValue<Double>> ladder = new java.util.ArrayList<>();
        final boolean known = !Double.isNaN(value) && !Double.isInfinite(value) && value != Double.MAX_VALUE;
        if (step > 0 && known)
        {
            final int levels = mode == EXTENDED_MODE ? 20 : 10;
            final boolean negativeAllowed = hedged || (secType != null && secType.isCombo());
            final java.math.BigDecimal stepValue = java.math.BigDecimal.valueOf(step);
            final java.math.BigDecimal center = java.math.BigDecimal.valueOf(Math.round(value / step)).multiply(stepValue);
            for (int i = levels / 2; i > -levels / 2; i--)
            {
                final double price = center.add(stepValue.multiply(java.math.BigDecimal.valueOf(i))).doubleValue();
                if (price <= 0 && !negativeAllowed)
                {
                    continue;
                }
                ladder.add(new feature.market.LabeledValue<>(price, format(price)));
            }
            if (ascending)
            {
                java.util.Collections.reverse(ladder);
            }
        }
        if (target != null)
        {
            target.clear();
            target.addAll(ladder);
        }
        return ladder;
    }

    /**
     * The rates of a rate ladder around the rate, as buildPrices makes a price ladder: steps of the
     * display increment (else the price increment, else the rate rules' minimum tick), 20 rates
     * with the extended ladder and 10 without, highest first, labelled as the rate rules show
     * them. Rates may be zero or negative, so none is left out.
     */
    public java.util.List<feature.market.LabeledValue<Double>> buildRates(double rate, double priceIncrement, double displayIncrement,
            double multiplier, String exchange, MarketRules rateRules, boolean extended)
    {
        final MarketRules rules = rateRules != null ? rateRules : this;
        final double increment = displayIncrement > 0 ? displayIncrement : priceIncrement > 0 ? priceIncrement : rules.getMinTick();
        return rules.buildPrices(rate, priceIncrement, increment, multiplier, exchange, extended ? EXTENDED_MODE : STANDARD_MODE,
                null, false, true, null);
    }

    /**
     * The rate choices of an order's rate combo around the value: the rate ladder of the order's
     * contract in its price increments, by the contract's rate rules; empty without a value or a
     * contract.
     */
    public java.util.List<feature.market.LabeledValue<Double>> buildRateChoices(Double value, jclient.Order order, boolean extended)
    {
        final jclient.Contract2 contract = order == null ? null : order.getContract();
        if (value == null || contract == null || jclient.Contract2.isEmpty(contract))
        {
            return new java.util.ArrayList<>();
        }
        return buildRates(value, contract.getPriceIncrement(), contract.getPriceIncrement(), contract.getMultiplier(),
                contract.getExchange(), contract.getRateRules(), extended);
    }

    /** These rules as the table of price increments */
    public MarketRules getIncrementTable(){ return this; }

    /** These rules as the rule of price steps */
    public MarketRules getStepRules(){ return this; }

    /** These rules as the price rule */
    public MarketRules priceRule(){ return this; }

    /** The increment at a price, as getTickSize */
    public double incrementFor(double price){ return getTickSize(price); }

    public double tickSize(double price){ return getTickSize(price); }

    /** The smallest price step, as a fraction */
    public Fraction getMinStep(){ return new Fraction(getMinTick()); }

    /** The smallest price change, as getMinStep */
    public Fraction minChange(){ return getMinStep(); }

    public double round(double price){ return roundPrice(price); }
    public double round(double price, boolean up){ return roundPrice(price, up); }
    public jutils.Quantity round(jutils.Quantity quantity){ return roundQuantity(quantity); }

    /** Number of ticks in a price distance; rounds up when asked, else to the nearest */
    public double toTicks(double distance, boolean up)
    {
        final double tick = getTickSize(distance);
        if(tick <= 0) return distance;
        final double ticks = distance / tick;
        return up ? Math.ceil(ticks - 1e-9) : Math.rint(ticks);
    }

    /**
     * Number of whole ticks in a price text, rounded up or down; strict parsing rejects text the
     * rules cannot read, and absolute counts the ticks of the price's magnitude
     */
    public double toTicks(String priceText, boolean up, boolean strict, boolean absolute)
    {
        double price = parsePrice(priceText, null, strict);
        if(absolute) price = Math.abs(price);
        final double tick = getTickSize(price);
        if(tick <= 0) return price;
        final double ticks = price / tick;
        return up ? Math.ceil(ticks - 1e-9) : Math.floor(ticks + 1e-9);
    }

    /** Price choices on each side of the last price in pricesForOrder/pricesForContract */
    private static final int PRICE_CHOICES = 10;

    /**
     * Prices a tick apart around last, highest first, formatted for the order's contract; with none
     * an empty choice leads the list. An unset last gives only that empty choice
     **/
    public jutils.ArString pricesForOrder(double last, jclient.Order order, boolean none)
    {
        return pricesForContract(last, order == null ? null : order.contract(), none, true);
    }

    /** The price choices around value for a contract, as pricesForContract; an unset value gives only the optional empty choice */
    public java.util.List<String> buildPriceLabels(Double value, jclient.Contract2 contract, boolean none, boolean isOrderEntry)
    {
        return pricesForContract(value == null ? Double.MAX_VALUE : value, contract, none, isOrderEntry);
    }

    /** As pricesForOrder for a contract; outside order entry only positive prices are offered either way */
    public jutils.ArString pricesForContract(double last, jclient.Contract2 contract, boolean none, boolean isOrderEntry)
    {
        final jutils.ArString prices = new jutils.ArString();
        if(none) prices.add("");
        if(Double.isNaN(last) || Double.isInfinite(last) || last == Double.MAX_VALUE) return prices;
        final java.util.List<Double> levels = new java.util.ArrayList<>();
        for(int i = PRICE_CHOICES; i >= -PRICE_CHOICES; i--)
        {
            double p = i == 0 ? roundToTick(last) : adjust(roundToTick(last), i);
            // order entry may price spreads below zero; other lists keep to positive prices
            if(p > 0 || (isOrderEntry && contract != null && contract.isCombo())) levels.add(p);
        }
        for(double p : levels) prices.add(contract != null ? formatPrice(p, contract) : format(p));
        return prices;
    }

    /**
     * count prices centred on the price, one tick of the reference price apart, highest first and
     * above zero; disabled gives the price alone.
     */
    public java.util.List<String> getPriceOptions(PriceWithReference price, int count, boolean enabled)
    {
        final java.util.List<String> options = new java.util.ArrayList<>();
        final double step = getTickSize(price.getReferencePrice());
        final int half = enabled ? Math.max(0, count / 2) : 0;
        for(int i = half; i >= -half; i--)
        {
            double p = price.getPrice() + i * step;
            if(p > 0 || i == 0) options.add(formatPrice(new PriceWithReference(p, price.getReferencePrice())));
        }
        return options;
    }

    /** The price with as many decimals as the tick of its reference price needs. */
    public String formatPrice(PriceWithReference price)
    {
        final double tick = getTickSize(price.getReferencePrice());
        int decimals = 0;
        for(double t = tick; decimals < 8 && t > 0 && Math.abs(t - Math.rint(t)) > 1e-9; t *= 10) decimals++;
        final java.math.BigDecimal value = java.math.BigDecimal.valueOf(price.getPrice()).setScale(decimals, java.math.RoundingMode.HALF_UP);
        return newFormat(decimals == 0 ? "#,##0" : "#,##0." + "0".repeat(decimals)).format(value);
    }

    /** Levels on each side of the centre in getLevels */
    private static final int LADDER_LEVELS = 5;

    /**
     * Sizes around center, LADDER_LEVELS steps up and down, each step as large as the step ladder
     * gives at that size and rounded to the lot ladder's size; positive sizes only
     **/
    public java.util.Vector<Integer> getLevels(int center, DigitRule step, DigitRule lot, boolean descending)
    {
        final int lotSize = Math.max(1, lot.digitsUpTo(center));
        final java.util.TreeSet<Integer> levels = new java.util.TreeSet<>();
        levels.add(center / lotSize * lotSize);
        int up = center;
        int down = center;
        for(int i = 0; i < LADDER_LEVELS; i++)
        {
            up += Math.max(1, step.digitsUpTo(up));
            down -= Math.max(1, step.digitsDownFrom(down));
            levels.add(up / lotSize * lotSize);
            levels.add(down / lotSize * lotSize);
        }
        levels.removeIf(level -> level <= 0);
        return new java.util.Vector<>(descending ? levels.descendingSet() : levels);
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

    /** Checks that the value lies on the rules' ticks; a value between ticks is refused with the rule's text. */
    public void validate(double value, jclient.Order order, java.awt.Component component, trader.common.tag.Tag rule) throws trader.common.ValidationException
    {
        if(!ignoresTicks() && Math.abs(roundPrice(value) - value) > 1e-9)
        {
            throw new trader.common.ValidationException(rule == null ? format(value) : rule.text(), component);
        }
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

    /** The expiry of the contract as shown in tables (e.g. "Dec 20 '24"); empty when it has none. */
    public String format(jfix.OrderBridge contract)
    {
        String expiry = contract == null ? null : contract.getExpiry();
        return expiry == null || expiry.isEmpty() ? "" : jutils.SymbolUtils.formatExpiry(expiry);
    }

    /** The price times the factor in these rules' format; with signed, a positive value is shown with "+". */
    public String format(double price, boolean signed, int factor){ final double v = price * factor; final String s = format(v); return signed && v > 0 && !s.isEmpty() ? "+" + s : s; }
    public String formatPrice(double price){ return format(price); }
    /** The price as shown for the contract, like formatPrice(price, contract). */
    public String format(double price, jclient.Contract2 contract){ return formatPrice(price, contract); }
    public String format(double price, jclient.Contract2 contract, boolean valid){ return formatFor(price, contract, valid); }
    /** The price as shown for the contract; unset prices give an empty text. */
    public String formatPrice(double price, jclient.Contract2 contract){ return formatFor(price, contract, true); }
    /** The price as shown for the contract by the given rules, or by these where none are given. */
    /** The price as the contract shows it, rounded with the mode (e.g. asks up, bids down); an invalid or unset price gives an empty text */
    public String formatPrice(double price, jclient.Contract2 contract, boolean valid, RoundingMode mode){ return formatPrecise(price, contract, valid && price != Double.MAX_VALUE && !Double.isNaN(price) && !Double.isInfinite(price), mode, false, true); }
    public String formatPrice(double price, jclient.Contract2 contract, MarketRules formatter){ return (formatter != null ? formatter : this).formatPrice(price, contract); }
    public String formatValue(double value){ return format(value); }
    public String formatDeepPrice(double price){ return format(price); }
    /** A deep book price of the contract as its views show it */
    public String formatDeepPrice(double price, jclient.Contract2 contract){ return contract == null ? format(price) : format(price, contract); }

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
    /** A price already rounded to the rules' ticks, as the contract shows it; trailing zeros to the full precision when asked */
    public String formatRounded(double price, jclient.Contract2 contract, boolean forceTrailing){ return formatPrecise(price, contract, price != Double.MAX_VALUE && !Double.isNaN(price) && !Double.isInfinite(price), RoundingMode.HALF_EVEN, forceTrailing, true); }

    /** The price rounded with the mode, as the rules show it; an invalid price gives an empty text */
    public String format(double price, RoundingMode mode, boolean valid, boolean forceTrailing){ return valid ? formatFractional(price, mode, forceTrailing, true) : ""; }

    /** Like format(price, mode, valid, forceTrailing) with the contract's own rules when it has them */
    public String formatPrecise(double price, jclient.Contract2 contract, boolean valid, RoundingMode mode, boolean forceTrailing, boolean grouping)
    {
        if(!valid) return "";
        final MarketRules rules = contract != null && contract.getMarketRules() != null ? contract.getMarketRules() : this;
        return rules.formatFractional(price, mode, forceTrailing, grouping);
    }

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

    /** A size with the given format; a missing size gives an empty text */
    public static String format(NumberFormat format, jutils.Quantity size){ return size == null ? "" : format(format, size.doubleValue()); }

    /** A rate given as a fraction, written as a decimal with up to eight places; empty for an invalid one. */
    public static String format(Fraction rate){
        if(rate == null || !rate.isValid()) return "";
        java.text.DecimalFormat f = new java.text.DecimalFormat("0.########", java.text.DecimalFormatSymbols.getInstance(java.util.Locale.US));
        return format(f, rate.getValue());
    }
    public static String formatSize(long size){ return ((NumberFormat)SIZE_FORMAT.clone()).format(size); }
    public static String formatLong(long value){ return formatSize(value); }
    public static String formatInt(int value){ return formatSize(value); }
    public static String formatWholeSize(long size){ return formatSize(size); }
    public static String formatQuantity(double quantity){ return ((NumberFormat)QUANTITY_FORMAT.clone()).format(quantity); }
    public String formatQuantity(jutils.Quantity quantity){ return quantity == null || !quantity.isValid() ? "" : formatQuantity(quantity.doubleValue()); }
    /** Formats sizes of a contract: fractional sizes as "whole num/den", others as quantities. */
    public interface SizeFormatter { String format(jclient.Contract2 contract, Fraction size); }
    /** The size formatter of these rules. */
    public SizeFormatter getSizeFormatter()
    {
        return (contract, size) -> {
            if(size == null || !size.hasValue()) return "";
            final long whole = size.getNumerator() / size.getDenominator(), num = Math.abs(size.getNumerator() % size.getDenominator());
            return num == 0 ? formatQuantity((double)whole) : (whole == 0 ? (size.getNumerator() < 0 ? "-" : "") : whole + " ") + num + "/" + size.getDenominator();
        };
    }

    @Override public String toString(){ return "MarketRules[" + id + " " + name + "]"; }

    /** Spreads and some futures trade at negative prices; their rules are extended. */
    public boolean allowsNegativePrices(){ return extended; }
    /** The smallest increment of the rules. */
    public double getIncrement(){ return getMinTick(); }
    public boolean isDefault(){ return this == DEFAULT || id == DEFAULT.id; }
    /** Rules received for a contract, not the default placeholder. */
    public boolean isEnabled(){ return !isDefault(); }
    /** A size shown with the precision of the rules. */
    public String formatSizeValue(double value){ return QUANTITY_FORMAT.format(value); }

    /** A size as text in the mode; grouped puts thousands separators into the whole part. */
    public String formatSize(jutils.Quantity size, boolean grouped, JMarketRule$SizeFormattingMode mode)
    {
        if (!jutils.Quantity.isValid(size))
        {
            return "";
        }
        String text = mode.format(size.doubleValue(), 8);
        int dot = text.indexOf('.');
        String whole = dot < 0 ? text : text.substring(0, dot);
        if (!grouped || whole.isEmpty() || "-".equals(whole))
        {
            return text;
        }
        return ((NumberFormat)SIZE_FORMAT.clone()).format(new java.math.BigInteger(whole)) + (dot < 0 ? "" : text.substring(dot));
    }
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
    public java.util.Vector<Integer> buildSizeValues(int start, DigitRule ladder, int limit, boolean descending)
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
    public java.util.Vector<jutils.Quantity> buildSizeValues(jutils.Quantity start, DigitRule ladder, int limit, boolean descending)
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

    /** How many sizes a size chooser offers. */
    private static final int SIZE_STEPS = 10;

    /**
     * Sizes a size chooser offers from the start: ladder steps up or, descending, down, as far as
     * the limit allows.
     */
    public java.util.List<Integer> getSizeSteps(int start, SizeLimit limit, DigitRule ladder, boolean descending)
    {
        java.util.List<Integer> steps = buildSizeValues(start, ladder != null ? ladder : getRoundLadder(), SIZE_STEPS, descending);
        steps.removeIf(size -> limit != null && !limit.allows(size));
        return steps;
    }

    /** The ladder of round sizes: round lots of 100 units. */
    public StepLadder getRoundLadder(){ return new StepLadder(100); }

    /** Like buildSizeValues, in multiples of the round step: the start rounds down to one, each step up to one. */
    public java.util.Vector<Integer> buildSizeValues(int start, DigitRule ladder, int limit, int roundStep, boolean descending)
    {
        int round = Math.max(1, roundStep);
        java.util.Vector<Integer> values = new java.util.Vector<>();
        long value = Math.max(round, (long)start / round * round);
        for (int i = 0; i < limit && value >= 0 && value <= Integer.MAX_VALUE; i++)
        {
            if (!descending || value > 0)
            {
                values.add((int)value);
            }
            long step = Math.max(1, ladder.digitsUpTo((int)value));
            step = (step + round - 1) / round * round;
            value = descending ? value - step : value + step;
        }
        return values;
    }

    /** Like the int variant, for fractional sizes. */
    public java.util.Vector<jutils.Quantity> buildSizeValues(jutils.Quantity start, DigitRule ladder, int limit, int roundStep, boolean descending)
    {
        java.util.Vector<jutils.Quantity> values = new java.util.Vector<>();
        for (Integer value : buildSizeValues(start.intValue(), ladder, limit, roundStep, descending))
        {
            values.add(jutils.Quantity.of(value));
        }
        return values;
    }

    /** Sizes a size list offers from the value, in steps of the rule, as many as the settings say. */
    public java.util.Vector<Integer> getSizeOptions(int value, PrecisionRule step, jclient.NumberSettings settings, jutils.Quantity scale, boolean descending)
    {
        return buildSizeValues(value, step, optionCount(settings), descending);
    }

    /** Sizes a size list offers from the value, each step taken from the ladder. */
    public java.util.Vector<Integer> getLadderOptions(int value, DigitLadder ladder, jclient.NumberSettings settings, boolean descending)
    {
        return buildSizeValues(value, ladder, optionCount(settings), descending);
    }

    /** Sizes a size list offers from the value in steps of the ladder, as many as the settings say. */
    public java.util.Vector<Integer> increments(int value, DigitRule step, jclient.NumberSettings settings, boolean descending)
    {
        return buildSizeValues(value, step, optionCount(settings), descending);
    }

    /** Like getSizeOptions, for fractional sizes; without a ladder the steps are whole units of the scale. */
    public java.util.Vector<jutils.Quantity> getQuantityOptions(jutils.Quantity value, DigitRule ladder, jclient.NumberSettings settings, jutils.Quantity scale, boolean descending)
    {
        jutils.Quantity start = value != null ? value : jutils.Quantity.ZERO;
        int step = scale != null && scale.doubleValue() >= 1 ? scale.intValue() : 1;
        return buildSizeValues(start, ladder != null ? ladder : new PrecisionRule(step), optionCount(settings), descending);
    }

    /** Cash amounts from the value in steps of the rule, up to the limit; NO_LIMIT (a negative limit) lists the default count. */
    public static java.util.Vector<Integer> getCashOptions(int value, PrecisionRule step, int limit)
    {
        java.util.Vector<Integer> values = new java.util.Vector<>();
        int increment = Math.max(1, step.getStep());
        long amount = Math.max(increment, (long) value / increment * increment);
        while (amount <= Integer.MAX_VALUE && (limit < 0 ? values.size() < jclient.NumberSettings.DEFAULT_OPTION_COUNT : amount <= limit))
        {
            values.add((int) amount);
            amount += increment;
        }
        return values;
    }

    /** Sizes a list offers from the value without market rules, in steps of the rule. */
    public static java.util.Vector<Integer> getDefaultOptions(int value, PrecisionRule step, boolean descending)
    {
        return SIZE_RULES.buildSizeValues(value, step, jclient.NumberSettings.DEFAULT_OPTION_COUNT, descending);
    }

    private static int optionCount(jclient.NumberSettings settings)
    {
        return settings != null ? settings.getOptionCount() : jclient.NumberSettings.DEFAULT_OPTION_COUNT;
    }

    /** The size increments of the rules: the increment of the band a size falls in. */
    public SizeIncrements getSizeIncrements()
    {
        return new SizeIncrements(this);
    }

    /** Size increments read from the increment bands of the rules. */
    public static final class SizeIncrements
    {
        private final MarketRules rules;

        SizeIncrements(MarketRules rules)
        {
            this.rules = rules;
        }

        /** The increment of the band the size falls in; 1 where the rules have no bands. */
        public double getIncrement(int size)
        {
            double increment = rules.hasTicks() ? rules.getTickSize(size) : 1;
            return increment > 0 ? increment : 1;
        }
    }

    /** The price increment bands of the rules. */
    public PriceIncrements getPriceIncrements()
    {
        return new PriceIncrements(increments);
    }

    /** Price increment bands: each low edge with the increment that applies from it up. */
    public static final class PriceIncrements
    {
        private final double[][] bands;

        PriceIncrements(double[][] bands)
        {
            this.bands = bands;
        }

        /** The band the price falls in; a cent band where there are none. */
        public LowEdge getEdge(double price)
        {
            double[] edge = bands.length > 0 ? bands[0] : new double[] {0, 0.01};
            for(double[] band : bands)
            {
                if(band[0] <= Math.abs(price)) edge = band; else break;
            }
            return new LowEdge(new Fraction(edge[0]), new Fraction(edge[1]));
        }
    }

    /** The price of a product as these rules show it, with the ticks of a combo of the given factor. */
    public String formatPrice(double price, jfix.ColumnFilter secType, jfix.ColumnFilter underlyingSecType, String symbol, String localSymbol, double factor)
    {
        if(factor == 1.0 || !(factor > 0)) return formatPrice(price, secType, underlyingSecType, symbol, localSymbol);
        final double[][] scaled = new double[increments.length][];
        for(int i = 0; i < increments.length; i++) scaled[i] = new double[] {increments[i][0] * factor, increments[i][1] * factor};
        return new MarketRules(id, name, scaled, decimals, denominator, multiplier, extended).format(price);
    }

    /** The price of a product as these rules show it; the rules are the product's own. */
    public String formatPrice(double price, jfix.ColumnFilter secType, jfix.ColumnFilter underlyingSecType, String symbol, String localSymbol)
    {
        return Double.isNaN(price) || price == Double.MAX_VALUE ? "" : format(price);
    }

    /**
     * A price typed for a product; with strict an unreadable text is NaN, else 0. With onTick the
     * price, seen through the factor's ticks, must be on them, else NaN.
     */
    public double parsePrice(String text, jfix.ColumnFilter secType, jfix.ColumnFilter underlyingSecType, String symbol, String localSymbol,
            jclient.Order order, boolean strict, boolean onTick, double factor, boolean extendedMode)
    {
        final double price = parsePrice(text, order, strict);
        if(!onTick || Double.isNaN(price)) return price;
        final double tick = getTickSize(price) * (factor > 0 ? factor : 1);
        return tick <= 0 || Math.abs(Math.round(price / tick) * tick - price) < 1e-9 ? price : Double.NaN;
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
        MarketRules rules = contract != null ? contract.getMarketRules() : null;
        double value = (rules != null ? rules : SIZE_RULES).parsePrice(text);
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

    /** A whole size typed for the contract, as parseLongQuantity. */
    public static int a(String text, jclient.Contract2 contract) throws trader.common.ValidationException
    {
        return parseLongQuantity(text, contract).intValue();
    }

    /** A size typed for the contract, fractions allowed, as parseQuantity. */
    public static jutils.Quantity getFractionalSize(String text, jclient.Contract2 contract)
    {
        return jutils.Quantity.of(parseQuantity(text, contract));
    }

    /** A whole size typed for the contract, as parseLongQuantity. */
    public static long getIntegerSize(String text, jclient.Contract2 contract) throws trader.common.ValidationException
    {
        return parseLongQuantity(text, contract).longValue();
    }

    /** A whole size typed for the contract; Integer.MAX_VALUE (no size) for empty or bad text. */
    public static int parseSize(String text, jclient.Contract2 contract)
    {
        if (text == null || text.trim().isEmpty())
        {
            return Integer.MAX_VALUE;
        }
        try
        {
            return parseMarket(text.trim(), contract);
        }
        catch (trader.common.ValidationException e)
        {
            return Integer.MAX_VALUE;
        }
    }

    /** A whole size typed for the contract as a market size; bad text or a size beyond int is refused. */
    public static int parseMarket(String text, jclient.Contract2 contract) throws trader.common.ValidationException
    {
        long size = getIntegerSize(text, contract);
        if (size < 0 || size >= Integer.MAX_VALUE)
        {
            throw new trader.common.ValidationException("Invalid quantity: " + text);
        }
        return (int) size;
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

    /**
     * The sizes of a size ladder: as many as the settings list, in steps of the increment, from
     * the start size aligned to the increment (the increment itself when that is not positive);
     * largest first when descending.
     */
    public java.util.Vector<Integer> buildSizes(int start, IncrementRule increment, SizeSettings settings, boolean descending)
    {
        return buildSizesWithLimits(start, increment, settings, null, descending);
    }

    /** As buildSizes, keeping only sizes within the exchange's limits. */
    public java.util.Vector<Integer> buildSizesWithLimits(int start, IncrementRule increment, SizeSettings settings, SizeLimits limits, boolean descending)
    {
        int step = Math.max(1, increment == null ? 1 : increment.getIncrement());
        int levels = settings == null ? SizeSettings.DEFAULT_LEVELS : settings.getLevels();
        int size = Math.max(step, start / step * step);
        if (limits != null && size < limits.getMin())
        {
            size = (limits.getMin() + step - 1) / step * step;
        }
        java.util.Vector<Integer> sizes = new java.util.Vector<>();
        for (int i = 0; i < levels && size > 0; i++, size += step)
        {
            if (limits != null && size > limits.getMax())
            {
                break;
            }
            sizes.add(size);
        }
        if (descending)
        {
            java.util.Collections.reverse(sizes);
        }
        return sizes;
    }

    /**
     * The price for the contract; with the marker a price off the tick grid (a mid between two
     * ticks) keeps its extra digits instead of being shown as a tick price. Unset prices give "".
     */
    public String formatWithMarker(double price, jclient.Contract2 contract, boolean marker)
    {
        if (price == Double.MAX_VALUE || Double.isNaN(price) || Double.isInfinite(price)) return "";
        if (!marker || Math.abs(roundToTick(price) - price) < 1e-9) return formatPrice(price, contract);
        return formatWithRounding(price, RoundingMode.HALF_EVEN, false, false);
    }

    /** The minimum price increment as an exact number (ticks such as 1/32 stay exact). */
    public Fraction getTick()
    {
        return new Fraction(getMinTick());
    }

    /** A size typed for the contract as a fraction, as parseQuantity; empty for no text. */
    public static Fraction parseFraction(String text, jclient.Contract2 contract)
    {
        if (text == null || text.trim().isEmpty())
        {
            return Fraction.EMPTY;
        }
        return Fraction.fromDouble(parseQuantity(text.trim(), contract));
    }

    /**
     * A price typed for the order as the rules show it: a readable price is formatted for the
     * order's contract; blank or other text (e.g. a keyword) is kept, trimmed. With keepText the
     * text is only trimmed.
     */
    public String normalize(String text, jclient.Order order, boolean keepText)
    {
        final String t = text == null ? "" : text.trim();
        if (keepText || t.isEmpty())
        {
            return t;
        }
        final double price = parsePrice(t);
        if (Double.isNaN(price))
        {
            return t;
        }
        final jclient.Contract2 contract = order == null ? null : order.contract();
        return contract != null ? formatPrice(price, contract) : format(price);
    }

    /** The price choices around a typed price for the order, as pricesForOrder; text that is no price gives only the optional empty choice. */
    public jutils.ArString expand(String text, jclient.Order order, boolean none)
    {
        final double price = parsePrice(text);
        return pricesForOrder(Double.isNaN(price) ? Double.MAX_VALUE : price, order, none);
    }

    /**
     * Parses a price typed for an order whose prices are of the given type (its side code, which
     * reads the text the same way); strict refuses blank or unreadable text, else it gives 0.
     */
    public double parsePrice(String text, char priceType, boolean strict) throws trader.common.ValidationException
    {
        final double price = parsePrice(text);
        if (Double.isNaN(price))
        {
            if (strict)
            {
                throw new trader.common.ValidationException("Invalid price: " + (text == null ? "" : text.trim()));
            }
            return 0;
        }
        return price;
    }

    /** The price rounded to the nearest valid tick, as roundPrice. */
    public double normalize(double price) { return roundPrice(price); }
}
