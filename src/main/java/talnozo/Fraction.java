package talnozo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;
import java.math.RoundingMode;

import jutils.Quantity;

/**
* An exact number kept as numerator / denominator (denominator above zero). A zero
* denominator means "no value": such a fraction is unset and not valid.
**/
public final class Fraction implements Numeric, Comparable<Fraction>, Serializable
{
    private static final long serialVersionUID = 1L;

    /** Most decimal digits a fraction built from a double keeps */
    private static final int MAX_DECIMALS = 12;

    /** The fraction without value */
    public static final Fraction UNSET = new Fraction(0L, 0L, false);
    public static final Fraction NULL = UNSET;
    public static final Fraction NONE = UNSET;
    public static final Fraction EMPTY = UNSET;
    public static final Fraction INVALID = UNSET;
    public static final Fraction UNDEFINED = UNSET;

    public static final Fraction ZERO = new Fraction(0L);
    public static final Fraction ONE = new Fraction(1L);
    public static final Fraction MINUS_ONE = new Fraction(-1L);
    public static final Fraction WHOLE = ONE;
    public static final Fraction NEUTRAL = ONE;
    public static final Fraction DEFAULT = ONE;
    public static final Fraction INITIAL = ZERO;
    /** Amounts above this are treated as large (for example, cash quantities shown in thousands) */
    public static final Fraction THRESHOLD = new Fraction(10000L);
    /** Smallest step of a cash quantity */
    public static final Fraction CASH_INCREMENT = new Fraction(1L, 100L);
    /** Decimal digits used when no precision is given */
    public static final int DEFAULT_PRECISION = 4;

    private final long numerator;
    private final long denominator;

    public Fraction(long whole)
    {
        this(whole, 1L, false);
    }

    public Fraction(long numeratorIn, long denominatorIn)
    {
        this(numeratorIn, denominatorIn, true);
    }

    /**
    * @param reduce true to divide numerator and denominator by their greatest common divisor
    **/
    public Fraction(long numeratorIn, long denominatorIn, boolean reduce)
    {
        if(denominatorIn < 0)
        {
            numeratorIn = -numeratorIn;
            denominatorIn = -denominatorIn;
        }
        if(reduce && denominatorIn != 0)
        {
            final long gcd = gcd(Math.abs(numeratorIn), denominatorIn);
            if(gcd > 1)
            {
                numeratorIn /= gcd;
                denominatorIn /= gcd;
            }
        }
        numerator = numeratorIn;
        denominator = denominatorIn;
    }

    /** Exact value of a double, cut to 12 decimals; NaN and infinities give an unset fraction */
    public Fraction(double value)
    {
        this(fromDecimal(toBigDecimal(value)));
    }

    /** Parses a decimal ("1.25") or a fraction ("5/4"); bad text gives an unset fraction */
    public Fraction(String text)
    {
        this(parse(text));
    }

    /** Exact value of a quantity; null gives an unset fraction */
    public Fraction(Quantity quantity)
    {
        this(fromQuantity(quantity));
    }

    public Fraction(Numeric other)
    {
        this(other == null || !other.hasValue() ? 0L : other.getNumerator(), other == null || !other.hasValue() ? 0L : other.getDenominator(), false);
    }

    private static long gcd(long a, long b)
    {
        while(b != 0)
        {
            final long t = a % b;
            a = b;
            b = t;
        }
        return a == 0 ? 1 : a;
    }

    private static BigDecimal toBigDecimal(double value)
    {
        if(Double.isNaN(value) || Double.isInfinite(value)) return null;
        return BigDecimal.valueOf(value).setScale(MAX_DECIMALS, RoundingMode.HALF_EVEN).stripTrailingZeros();
    }

    @Override public long getNumerator(){ return numerator; }
    @Override public long getDenominator(){ return denominator; }
    public long numerator(){ return numerator; }
    public long denominator(){ return denominator; }

    @Override public boolean hasValue(){ return denominator != 0; }
    public boolean isValid(){ return hasValue(); }
    public boolean isSet(){ return hasValue(); }

    @Override public double toDouble(){ return hasValue() ? (double)numerator / denominator : Double.NaN; }
    public double doubleValue(){ return toDouble(); }
    /** The value, or the fallback when none is set. */
    public double toDouble(int fallback){ return hasValue() ? toDouble() : fallback; }
    public double getValue(){ return toDouble(); }
    public int intValue(){ return hasValue() ? (int)(numerator / denominator) : 0; }
    public long longValue(){ return hasValue() ? numerator / denominator : 0L; }
    /** This fraction in lowest terms. */
    public Fraction reduce(){ return reduce(this); }
    /** The whole part as a fraction, e.g. 7/2 gives 3. */
    public Fraction truncate(){ return hasValue() ? new Fraction(numerator / denominator, 1L) : this; }
    /** The whole part, truncated toward zero */
    public long getWhole(){ return longValue(); }
    /** The whole part, truncated toward zero; 0 when unset. */
    public long wholeValue(){ return longValue(); }
    public int toInt(){ return intValue(); }
    /** The whole number of units, e.g. the size of a position. */
    public int getSize(){ return intValue(); }
    /** The amount as exact decimal; null when unset */
    public BigDecimal value(){ return toBigDecimal(); }
    public double getAmount(){ return toDouble(); }

    /** Exact decimal value; null when unset or not a finite decimal within 34 digits */
    public BigDecimal toBigDecimal()
    {
        if(!hasValue()) return null;
        return new BigDecimal(numerator).divide(new BigDecimal(denominator), MathContext.DECIMAL128).stripTrailingZeros();
    }

    public Quantity toQuantity(){ return hasValue() ? Quantity.valueOf(toBigDecimal()) : Quantity.UNSET; }
    @Override public Quantity toFraction(){ return toQuantity(); }
    /** The value as a decimal quantity. */
    public Quantity getDecimal(){ return toQuantity(); }
    /** A fraction used as a size bound: the smallest size it allows, as a quantity. */
    public Quantity getMinimum(){ return toQuantity(); }
    /** The whole units of the smallest size the bound allows; 0 when it is below one unit. */
    public long getMinimumUnits(){ return longValue(); }

    public boolean isWhole(){ return hasValue() && numerator % denominator == 0; }
    public boolean isFractional(){ return hasValue() && numerator % denominator != 0; }

    /** Decimal digits needed to show this exactly; Integer.MAX_VALUE when it has no finite decimal form */
    public int decimalDigits(){ return decimalDigitCount(this); }
    public int getScale(){ return decimalDigits(); }

    public Fraction negate(){ return hasValue() ? new Fraction(-numerator, denominator, false) : this; }
    public Fraction negated(){ return negate(); }
    public Fraction abs(){ return numerator < 0 ? negate() : this; }
    public Fraction absolute(){ return abs(); }

    public Fraction add(Numeric other)
    {
        if(!hasValue() || !Numeric.isSet(other)) return UNSET;
        return new Fraction(Math.addExact(Math.multiplyExact(numerator, other.getDenominator()), Math.multiplyExact(other.getNumerator(), denominator)), Math.multiplyExact(denominator, other.getDenominator()));
    }

    public Fraction subtract(Numeric other){ return Numeric.isSet(other) ? add(new Fraction(-other.getNumerator(), other.getDenominator(), false)) : UNSET; }

    public Fraction multiply(long factor){ return hasValue() ? new Fraction(Math.multiplyExact(numerator, factor), denominator) : this; }

    /** The value times a decimal factor, e.g. 0.5 for half; an unset value stays unset. */
    public Fraction multiply(double factor){ return hasValue() ? multiply(new Fraction(factor)) : this; }

    /** The value converted at a rate (e.g. an exchange rate): the product of both. */
    public Fraction applyRate(Fraction rate){ return multiply(rate); }

    public Fraction multiply(Numeric other)
    {
        if(!hasValue() || !Numeric.isSet(other)) return UNSET;
        return new Fraction(Math.multiplyExact(numerator, other.getNumerator()), Math.multiplyExact(denominator, other.getDenominator()));
    }

    public Fraction times(Numeric other){ return multiply(other); }
    public Fraction plus(Fraction other){ return add(other); }
    public Fraction minus(Fraction other){ return subtract(other); }

    /** 1 / this; zero or no value gives an unset fraction */
    public Fraction invert(){ return hasValue() && numerator != 0 ? new Fraction(denominator, numerator) : UNSET; }

    public boolean isUndefined(){ return !hasValue(); }
    public boolean isInvalid(){ return !hasValue(); }
    public boolean isEmpty(){ return !hasValue(); }
    public boolean sameAs(Numeric other){ return isEqualTo(other); }
    /** The whole part of the value; 0 when unset. */
    public int getWholeValue(){ return hasValue() ? (int) getWhole() : 0; }
    /** Decimal digits of the exact value, as the precision of a price or size */
    public int getPrecision(){ return decimalDigits(); }
    public double toPrice(){ return toDouble(); }
    public double toRate(){ return toDouble(); }

    /** Division; dividing by zero or by nothing gives an unset fraction */
    public Fraction divide(Numeric other)
    {
        if(!hasValue() || !Numeric.isSet(other) || other.getNumerator() == 0) return UNSET;
        return new Fraction(Math.multiplyExact(numerator, other.getDenominator()), Math.multiplyExact(denominator, other.getNumerator()));
    }

    public Fraction divide(long divisor){ return divide(new Fraction(divisor)); }

    /** What is left after taking out whole multiples of {@code other}, with the sign of this */
    public Fraction remainder(Numeric other)
    {
        final Fraction ratio = divide(other);
        if(!ratio.hasValue()) return UNSET;
        return subtract(new Fraction(ratio.getWhole()).multiply(other));
    }

    /** Moves the decimal point: adjustBy(2) multiplies by 100, adjustBy(-2) divides by 100 */
    public Fraction adjustBy(int decimals)
    {
        if(!hasValue() || decimals == 0) return this;
        final long scale = BigInteger.TEN.pow(Math.abs(decimals)).longValueExact();
        return decimals > 0 ? multiply(scale) : new Fraction(numerator, Math.multiplyExact(denominator, scale));
    }

    @Override public int compareTo(Fraction o)
    {
        if(!hasValue() || !o.hasValue()) return Boolean.compare(hasValue(), o.hasValue());
        return new BigDecimal(numerator).multiply(new BigDecimal(o.denominator)).compareTo(new BigDecimal(o.numerator).multiply(new BigDecimal(denominator)));
    }

    public boolean isGreaterThan(Fraction other){ return isSet(this) && isSet(other) && compareTo(other) > 0; }
    public boolean isLessThan(Fraction other){ return isSet(this) && isSet(other) && compareTo(other) < 0; }
    public boolean exceeds(Fraction other){ return isGreaterThan(other); }
    public boolean isSameAs(Numeric other){ return isEqualTo(other); }
    public boolean differsFrom(Fraction other){ return !equals(other); }

    /** Equal when both are unset or both have the same value (1/2 equals 2/4) */
    @Override public boolean equals(Object o)
    {
        if(o == this) return true;
        if(!(o instanceof Fraction)) return false;
        final Fraction f = (Fraction)o;
        if(!hasValue() || !f.hasValue()) return hasValue() == f.hasValue();
        return compareTo(f) == 0;
    }

    @Override public int hashCode()
    {
        if(!hasValue()) return 0;
        final Fraction r = reduce(this);
        return Long.hashCode(r.numerator) * 31 + Long.hashCode(r.denominator);
    }

    @Override public String toString(){ return hasValue() ? (denominator == 1 ? Long.toString(numerator) : numerator + "/" + denominator) : "unset"; }

    // static helpers, all safe for null

    public static boolean isValid(Numeric f){ return Numeric.isSet(f); }
    public static boolean isSet(Numeric f){ return Numeric.isSet(f); }
    public static boolean hasValue(Numeric f){ return Numeric.isSet(f); }
    public static boolean isUnset(Numeric f){ return !Numeric.isSet(f); }
    /** A value that can be used as a size: set and not zero */
    public static boolean isUsable(Numeric f){ return Numeric.isSet(f) && f.getNumerator() != 0; }
    public static boolean isZero(Numeric f){ return f != null && f.isZero(); }
    public static boolean isPositive(Numeric f){ return f != null && f.isPositive(); }
    public static boolean isWhole(Numeric f){ return f != null && f.isInteger(); }
    public static boolean isFractional(Numeric f){ return Numeric.isSet(f) && !f.isInteger(); }
    public static double toDouble(Numeric f){ return Numeric.isSet(f) ? f.toDouble() : Double.NaN; }
    /** Like toDouble, but no value gives 0 */
    public static double asDouble(Numeric f){ return Numeric.isSet(f) ? f.toDouble() : 0.0; }

    public static Fraction from(Numeric f){ return f instanceof Fraction ? (Fraction)f : new Fraction(f); }
    public static Fraction copyOf(Numeric f){ return new Fraction(f); }
    public static Fraction reduce(Fraction f){ return f.hasValue() ? new Fraction(f.numerator, f.denominator, true) : f; }
    /** The larger of this and the other fraction. */
    public Fraction max(Fraction other){ return max(this, other); }
    public static Fraction max(Fraction a, Fraction b){ return !isSet(a) ? b : (!isSet(b) ? a : (a.compareTo(b) >= 0 ? a : b)); }
    public static Fraction product(Numeric a, Numeric b){ return from(a).multiply(b); }
    /** The value rounded to the nearest whole number of increments numerator/denominator; unchanged when either is unset or the increment is zero. */
    public static Fraction convert(Fraction value, long numerator, long denominator){
        if (!isSet(value) || numerator == 0 || denominator == 0) { return value; }
        Fraction increment = new Fraction(numerator, denominator);
        return increment.multiply(Math.round(value.doubleValue() / increment.doubleValue()));
    }
    /** The number as text, as a fraction shows it; empty when it is not a valid number. */
    public static String format(double value){ return value == Double.MAX_VALUE || Double.isNaN(value) || Double.isInfinite(value) ? Numeric.EMPTY.toDisplayString() : format(valueOf(value)); }
    public static String format(Numeric f){ return f == null ? Numeric.EMPTY.toDisplayString() : f.toDisplayString(); }

    public static Fraction of(double value){ return new Fraction(value); }
    public static Fraction of(long value){ return new Fraction(value); }
    public static Fraction of(Quantity value){ return fromQuantity(value); }
    /** Exact value of a decimal; an unset decimal gives an unset fraction. */
    public static Fraction of(jutils.Decimal value){ return jutils.Decimal.isValid(value) ? fromDecimal(value.toBigDecimal()) : EMPTY; }
    /** Same as ZERO. */
    public static final Fraction f = ZERO;
    /** Same as isGreaterThan. */
    public boolean e(Fraction other){ return isGreaterThan(other); }
    /** Same as valueOf. */
    public static Fraction b(double value){ return valueOf(value); }
    /** Same as intValue. */
    public int f(){ return intValue(); }
    public static Fraction valueOf(double value){ return new Fraction(value); }
    public static Fraction valueOf(long value){ return new Fraction(value); }
    public static Fraction valueOf(String text){ return parse(text); }
    public static Fraction fromDouble(double value){ return new Fraction(value); }

    public static Fraction fromQuantity(Quantity q)
    {
        return q == null ? UNSET : fromDecimal(q.toBigDecimal());
    }

    /** Exact fraction of a decimal quantity; an unset quantity gives an unset fraction */
    public static Fraction fromDecimal(Quantity q){ return Quantity.isValid(q) ? fromQuantity(q) : UNSET; }

    public static Quantity quantityOf(Numeric f){ return Numeric.isSet(f) ? from(f).toQuantity() : Quantity.UNSET; }

    /** Exact fraction of a decimal: 1.25 gives 5/4; null gives an unset fraction */
    public static Fraction fromDecimal(BigDecimal value)
    {
        if(value == null) return UNSET;
        value = value.stripTrailingZeros();
        if(value.scale() <= 0) return new Fraction(value.longValueExact());
        return new Fraction(value.unscaledValue().longValueExact(), BigInteger.TEN.pow(value.scale()).longValueExact());
    }

    /** Parses "1.25", "-3" or "5/4"; blank or malformed text gives an unset fraction */
    public static Fraction parse(String text)
    {
        if(text == null || text.trim().isEmpty()) return UNSET;
        final String s = text.trim().replace(",", "");
        try
        {
            final int slash = s.indexOf('/');
            if(slash > 0) return new Fraction(Long.parseLong(s.substring(0, slash).trim()), Long.parseLong(s.substring(slash + 1).trim()));
            return fromDecimal(new BigDecimal(s));
        }
        catch(NumberFormatException | ArithmeticException e)
        {
            return UNSET;
        }
    }

    /** Rounds a double half-up to the given number of decimals; Double.MAX_VALUE for no value */
    public static double round(double value, int decimals)
    {
        final Fraction f = roundToFraction(value, decimals);
        return f.hasValue() ? f.doubleValue() : Double.MAX_VALUE;
    }

    /** Rounds a double half-up to the given number of decimals, as a fraction */
    private static Fraction roundToFraction(double value, int decimals)
    {
        final BigDecimal d = toBigDecimal(value);
        return d == null ? UNSET : fromDecimal(d.setScale(Math.max(decimals, 0), RoundingMode.HALF_UP));
    }

    /** Rounds a double to the nearest whole number */
    public static double round(double value){ return round(value, 0); }

    /** Rounds a double to the nearest multiple of numerator / denominator */
    public static Fraction round(double value, long incNumerator, long incDenominator)
    {
        if(Double.isNaN(value) || Double.isInfinite(value) || incNumerator == 0 || incDenominator == 0) return UNSET;
        final long steps = Math.round(value * incDenominator / incNumerator);
        return new Fraction(Math.multiplyExact(steps, incNumerator), incDenominator);
    }

    public static Fraction round(Numeric value, long incNumerator, long incDenominator){ return round(toDouble(value), incNumerator, incDenominator); }

    /** The multiple of numerator / denominator next below (down) or above the value; the value itself when on one */
    public static double roundToIncrement(double value, long incNumerator, long incDenominator, boolean down)
    {
        if(Double.isNaN(value) || incNumerator == 0 || incDenominator == 0) return value;
        final double inc = (double) incNumerator / incDenominator;
        final double steps = value / inc;
        final double near = Math.rint(steps);
        if(Math.abs(steps - near) < 1e-9) return near * inc;
        return (down ? Math.floor(steps) : Math.ceil(steps)) * inc;
    }

    public static Fraction roundToIncrement(double value, long incNumerator, long incDenominator){ return round(value, incNumerator, incDenominator); }

    /** Quotient of two doubles, rounded to the given decimals; division by zero gives an unset fraction */
    public static Fraction divide(double dividend, double divisor, int decimals)
    {
        return divisor == 0 ? UNSET : roundToFraction(dividend / divisor, decimals);
    }

    /** Quotient rounded to the given decimals, away from zero when roundUp, else half up; division by zero gives 0 */
    public static double divide(double dividend, long divisor, int decimals, boolean roundUp)
    {
        if(divisor == 0) return 0;
        return java.math.BigDecimal.valueOf(dividend).divide(java.math.BigDecimal.valueOf(divisor), Math.max(0, decimals),
                roundUp ? java.math.RoundingMode.UP : java.math.RoundingMode.HALF_UP).doubleValue();
    }

    /** Number of decimal digits of the exact decimal form; Integer.MAX_VALUE when it repeats */
    public static int decimalDigitCount(Fraction f)
    {
        if(f == null || !f.hasValue()) return Integer.MAX_VALUE;
        long d = reduce(f).denominator;
        int twos = 0, fives = 0;
        while(d % 2 == 0){ d /= 2; twos++; }
        while(d % 5 == 0){ d /= 5; fives++; }
        return d == 1 ? Math.max(twos, fives) : Integer.MAX_VALUE;
    }

    /** The value as text; empty when unset. */
    public String asText(){ return hasValue() ? toString() : ""; }
    /** The value in decimal form, as shown to the user; empty when unset */
    public String asString(){ return hasValue() ? format() : ""; }
    /** Same value, whatever the form (2/4 equals 1/2). */
    public boolean equalsValue(Fraction other){ return isSet(this) && isSet(other) && compareTo(other) == 0; }
    public boolean sameValue(Fraction other){ return equalsValue(other); }
    /** The fraction in lowest terms. */
    public Fraction normalize(){ return hasValue() ? new Fraction(numerator, denominator, true) : this; }

    /** The quantity precision that keeps the decimals the value needs. */
    public jutils.JtsDecimal.Precision scale(){
        return jutils.JtsDecimal.Precision.quantityPrecision(digits() > jutils.JtsDecimal.Precision.QUANTITY.getScale());
    }

    /** The decimals the value needs, at most DEFAULT_PRECISION; 0 when unset. */
    public int digits(){
        if(!hasValue()) return 0;
        int scale = toBigDecimal().stripTrailingZeros().scale();
        return Math.max(0, Math.min(DEFAULT_PRECISION, scale));
    }
}
