package jutils;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.DecimalFormat;

import jutils.JtsDecimal.Precision;

/**
 * An exact decimal amount: a position, an order size, a cash amount. A quantity without a value
 * is "unset" ({@link #UNSET}); arithmetic with an unset quantity gives an unset quantity.
 * Immutable.
 */
public final class Quantity extends Number implements Comparable<Quantity> {
  private static final long serialVersionUID = 1L;
  private static final MathContext DIVISION = MathContext.DECIMAL64;

  public static final Quantity UNSET = new Quantity(null, false);
  public static final Quantity NONE = UNSET;
  public static final Quantity EMPTY = UNSET;
  public static final Quantity INVALID = UNSET;
  public static final Quantity UNDEFINED = UNSET;
  public static final Quantity ZERO = new Quantity(BigDecimal.ZERO, false);
  public static final Quantity DEFAULT = ZERO;
  public static final Quantity ONE = new Quantity(BigDecimal.ONE, false);
  public static final Quantity UNIT = ONE;
  public static final Quantity MIN_TRANSFER = ONE;
  public static final Quantity TEN = new Quantity(BigDecimal.TEN, false);
  public static final Quantity HUNDRED = new Quantity(BigDecimal.valueOf(100), false);
  /** The usual multiplier of an option contract. */
  public static final Quantity OPTION_DEFAULT = HUNDRED;
  public static final Quantity THOUSAND = new Quantity(BigDecimal.valueOf(1000), false);
  public static final Quantity TEN_THOUSAND = new Quantity(BigDecimal.valueOf(10000), false);
  /** Sizes from this one up are shown shortened. */
  public static final Quantity DISPLAY_LIMIT = new Quantity(BigDecimal.valueOf(1_000_000), false);
  public static final Quantity HUNDREDTH = new Quantity(new BigDecimal("0.01"), false);
  public static final Quantity TEN_THOUSANDTH = new Quantity(new BigDecimal("0.0001"), false);
  /** Differences below this count as none. */
  public static final Quantity TOLERANCE = new Quantity(new BigDecimal("0.00000001"), false);
  /** The share of a quantity within which two quantities count as equal. */
  public static final Quantity TOLERANCE_FACTOR = new Quantity(new BigDecimal("0.000001"), false);

  private final BigDecimal value;
  private final boolean cash;
  /** Set once, when parsed from a percentage text. */
  private boolean percent;

  private Quantity(BigDecimal value, boolean cash) {
    this.value = value;
    this.cash = cash;
  }

  /** An unset quantity. */
  public Quantity() {
    this(null, false);
  }

  public Quantity(BigDecimal value) {
    this(value, false);
  }

  public Quantity(long value) {
    this(BigDecimal.valueOf(value), false);
  }

  /** The number as a quantity; an unset number (see {@link StringUtils#isValid(double)}) gives UNSET. */
  public Quantity(double value) {
    this(StringUtils.isValid(value) ? BigDecimal.valueOf(value) : null, false);
  }

  /** The text as a quantity (grouping commas allowed), unset when it is not a number. */
  public Quantity(String text) {
    this(parseDecimal(text), false);
  }

  private static BigDecimal parseDecimal(String text) {
    String s = StringUtils.normalize(text).replace(",", "");
    try {
      return s.isEmpty() ? null : new BigDecimal(s);
    } catch (NumberFormatException e) {
      return null;
    }
  }

  // ---- making quantities

  public static Quantity of(long value) {
    return new Quantity(value);
  }

  public static Quantity of(double value) {
    return new Quantity(value);
  }

  public static Quantity of(BigDecimal value) {
    return new Quantity(value);
  }

  /** A quantity, number or text as a quantity. */
  public static Quantity of(Object value) {
    return valueOf(value);
  }

  /** The number, text or quantity rounded to the precision. */
  public static Quantity of(Object value, Precision precision) {
    return valueOf(value).round(precision);
  }

  public static Quantity valueOf(long value) {
    return new Quantity(value);
  }

  public static Quantity valueOf(double value) {
    return new Quantity(value);
  }

  public static Quantity valueOf(double value, Precision precision) {
    return new Quantity(value).round(precision);
  }

  /** A quantity, number or text as a quantity; null and others give UNSET. */
  public static Quantity valueOf(Object value) {
    if (value instanceof Quantity) {
      return (Quantity) value;
    }
    if (value instanceof BigDecimal) {
      return new Quantity((BigDecimal) value);
    }
    if (value instanceof Long || value instanceof Integer || value instanceof Short) {
      return new Quantity(((Number) value).longValue());
    }
    if (value instanceof Number) {
      return new Quantity(((Number) value).doubleValue());
    }
    return value == null ? UNSET : new Quantity(value.toString());
  }

  public static Quantity fromDouble(double value) {
    return new Quantity(value);
  }

  public static Quantity fromDouble(double value, Precision precision) {
    return new Quantity(value).round(precision);
  }

  public static Quantity fromLong(long value) {
    return new Quantity(value);
  }

  /** A count of units as a quantity: count times the unit (e.g. lots of 100 shares). */
  public static Quantity fromSize(Number count, Number unit) {
    return valueOf(count).multiply(valueOf(unit == null ? 1 : unit));
  }

  /** The price rounded half-even to a whole number of price units (ticks). */
  public static Quantity fromPriceHalfEven(Number price, Number unit) {
    Quantity p = valueOf(price);
    Quantity u = valueOf(unit);
    if (!p.isValid() || !u.isValid() || u.isZero()) {
      return p;
    }
    BigDecimal units = p.value.divide(u.value, 0, RoundingMode.HALF_EVEN);
    return new Quantity(units.multiply(u.value));
  }

  /** The text as a quantity, UNSET when it is not a number. */
  /** The text as a quantity; a text ending with "%" gives a percentage, which keeps its "%" as text. */
  public static Quantity parse(Object text) {
    if (isPercent(text)) {
      String s = text.toString().trim();
      Quantity q = new Quantity(parseDecimal(s.substring(0, s.length() - 1)), false);
      q.percent = q.value != null;
      return q;
    }
    return text == null ? UNSET : new Quantity(text.toString());
  }

  public static Quantity copyOf(Quantity q) {
    return q == null ? UNSET : q;
  }

  // ---- checks that accept null

  /** True when the quantity has a value. */
  public static boolean isValid(Quantity q) {
    return q != null && q.value != null;
  }

  /** True when the size is set: not Long.MAX_VALUE. */
  public static boolean isValid(long size) {
    return StringUtils.isValid(size);
  }

  public static boolean isSet(Quantity q) {
    return isValid(q);
  }

  public static boolean hasValue(Quantity q) {
    return isValid(q);
  }

  public static boolean isDefined(Quantity q) {
    return isValid(q);
  }

  public static boolean isPresent(Quantity q) {
    return isValid(q);
  }

  public static boolean isUsable(Quantity q) {
    return isValid(q);
  }

  public static boolean isInvalid(Quantity q) {
    return !isValid(q);
  }

  public static boolean isUnset(Quantity q) {
    return !isValid(q);
  }

  public static boolean isUndefined(Quantity q) {
    return !isValid(q);
  }

  /** True when the quantity is unset or zero. */
  public static boolean isBlank(Quantity q) {
    return !isValid(q) || q.isZero();
  }

  public static boolean isZero(Quantity q) {
    return isValid(q) && q.isZero();
  }

  /** True for a set quantity that is not zero. */
  public static boolean isNonZero(Quantity q) {
    return isValid(q) && !q.isZero();
  }

  public static boolean isValidNonZero(Quantity q) {
    return isNonZero(q);
  }

  public static boolean isPositive(Quantity q) {
    return isValid(q) && q.signum() > 0;
  }

  public static boolean isNegative(Quantity q) {
    return isValid(q) && q.signum() < 0;
  }

  /** The quantity as an amount; Double.MAX_VALUE when it is not valid. */
  public double getAmount() {
    return isValid(this) ? doubleValue() : Double.MAX_VALUE;
  }

  /** A positive quantity buys. */
  public static boolean isBuy(Quantity q) {
    return isPositive(q);
  }

  public static boolean isLong(Quantity q) {
    return isPositive(q);
  }

  public static boolean isShort(Quantity q) {
    return isNegative(q);
  }

  /** True for a percentage: a text ending with "%". */
  public static boolean isPercent(Object ref) {
    return ref != null && ref.toString().trim().endsWith("%");
  }

  /** Orders unset before set, then by value. */
  public static int compare(Quantity a, Quantity b) {
    boolean va = isValid(a);
    boolean vb = isValid(b);
    if (!va || !vb) {
      return Boolean.compare(va, vb);
    }
    return a.value.compareTo(b.value);
  }

  /** True when the quantities differ by value (unset only equals unset). */
  public static boolean differ(Quantity a, Quantity b) {
    return compare(a, b) != 0;
  }

  public static Quantity max(Quantity a, Quantity b) {
    if (!isValid(a)) {
      return b;
    }
    if (!isValid(b)) {
      return a;
    }
    return a.compareTo(b) >= 0 ? a : b;
  }

  public static Quantity max(Quantity a, Quantity b, Quantity c) {
    return max(max(a, b), c);
  }

  /** Long minus short position. */
  public static Quantity net(Quantity longs, Quantity shorts) {
    Quantity l = isValid(longs) ? longs : ZERO;
    Quantity s = isValid(shorts) ? shorts : ZERO;
    return l.subtract(s.abs());
  }

  /** Rounds down to a whole number. */
  public static Quantity floor(Quantity q) {
    return isValid(q) ? new Quantity(q.value.setScale(0, RoundingMode.FLOOR)) : UNSET;
  }

  /** Rounds to the nearest multiple of the step. */
  public static Quantity round(Quantity q, Quantity step) {
    if (!isValid(q) || !isValid(step) || step.isZero()) {
      return q;
    }
    return new Quantity(q.value.divide(step.value, 0, RoundingMode.HALF_UP).multiply(step.value));
  }

  /** Rounds half-up to the number of decimals. */
  public static Quantity round(Quantity q, int decimals) {
    return isValid(q) ? new Quantity(q.value.setScale(decimals, RoundingMode.HALF_UP)) : UNSET;
  }

  /** Rounds up (away from zero) to a whole number. */
  public static Quantity roundUp(Quantity q) {
    return roundUp(q, 0);
  }

  public static Quantity roundUp(Quantity q, int decimals) {
    return isValid(q) ? new Quantity(q.value.setScale(decimals, RoundingMode.UP)) : UNSET;
  }

  /** Rounds up to a multiple of the step. */
  public static Quantity alignUp(Quantity q, int step) {
    return align(q, step, RoundingMode.CEILING);
  }

  /** Rounds down to a multiple of the step. */
  public static Quantity alignDown(Quantity q, int step) {
    return align(q, step, RoundingMode.FLOOR);
  }

  private static Quantity align(Quantity q, int step, RoundingMode mode) {
    if (!isValid(q) || step == 0) {
      return q;
    }
    BigDecimal s = BigDecimal.valueOf(step);
    return new Quantity(q.value.divide(s, 0, mode).multiply(s));
  }

  /** The quantity moved up to the next multiple of the increment. */
  public static Quantity withIncrement(Quantity q, int increment) {
    return alignUp(q, increment);
  }

  public static String format(Quantity q) {
    return isValid(q) ? q.toDisplayString() : StringUtils.EMPTY;
  }

  public static String toDisplayString(Quantity q) {
    return format(q);
  }

  public static String toText(Quantity q) {
    return format(q);
  }

  /** The value as plain text without exponent or trailing zeros, empty when unset. */
  public static String toPlainString(Quantity q) {
    return isValid(q) ? q.value.stripTrailingZeros().toPlainString() : StringUtils.EMPTY;
  }

  /** The whole number, or Integer.MAX_VALUE when unset. */
  public static int toInt(Quantity q) {
    return isValid(q) ? q.intValue() : Integer.MAX_VALUE;
  }

  // ---- state

  public boolean isValid() {
    return value != null;
  }

  public boolean isSet() {
    return value != null;
  }

  public boolean isUnset() {
    return value == null;
  }

  public boolean isEmpty() {
    return value == null;
  }

  public boolean isZero() {
    return value != null && value.signum() == 0;
  }

  public boolean isNonZero() {
    return value != null && value.signum() != 0;
  }

  /** A position of this size is flat: none held, or no size known. */
  public boolean isFlat() {
    return value == null || value.signum() == 0;
  }

  /** The size as a whole number of units (fractions cut off). */
  public int getQuantity() {
    return value == null ? 0 : value.intValue();
  }

  /** The size as a number; zero when unset. */
  public Number toNumber() {
    return value == null ? BigDecimal.ZERO : value;
  }

  public boolean isPositive() {
    return value != null && value.signum() > 0;
  }

  public boolean isAboveZero() {
    return isPositive();
  }

  public boolean isNegative() {
    return value != null && value.signum() < 0;
  }

  /** True for a cash amount rather than a number of shares (see {@link #toCash}). */
  public boolean isCash() {
    return cash;
  }

  /** -1, 0 or 1; 0 when unset. */
  public int signum() {
    return value == null ? 0 : value.signum();
  }

  public boolean hasFraction() {
    return value != null && value.stripTrailingZeros().scale() > 0;
  }

  public boolean hasRemainder() {
    return hasFraction();
  }

  // ---- comparison

  @Override
  public int compareTo(Quantity o) {
    return compare(this, o);
  }

  public boolean isGreaterThan(Quantity o) {
    return isValid() && isValid(o) && value.compareTo(o.value) > 0;
  }

  public boolean exceeds(Quantity o) {
    return isGreaterThan(o);
  }

  public boolean exceeds(long n) {
    return isGreaterThan(of(n));
  }

  public boolean isAbove(long n) {
    return exceeds(n);
  }

  public boolean isLessThan(Quantity o) {
    return isValid() && isValid(o) && value.compareTo(o.value) < 0;
  }

  public boolean lessThan(Quantity o) {
    return isLessThan(o);
  }

  public boolean isLessThan(double d) {
    return isLessThan(of(d));
  }

  public boolean isGreaterThan(double d) {
    return isGreaterThan(of(d));
  }

  public boolean isAtLeast(Quantity o) {
    return isValid() && isValid(o) && value.compareTo(o.value) >= 0;
  }

  public boolean isAtLeast(long n) {
    return isAtLeast(of(n));
  }

  public boolean isAtMost(Quantity o) {
    return isValid() && isValid(o) && value.compareTo(o.value) <= 0;
  }

  public boolean isAtMost(long n) {
    return isAtMost(of(n));
  }

  /** True when the quantities differ by at most the tolerance. */
  public boolean isCloseTo(Quantity o, double tolerance) {
    return isValid() && isValid(o) && value.subtract(o.value).abs().doubleValue() <= tolerance;
  }

  public boolean nearlyEquals(Quantity o, double tolerance) {
    return isCloseTo(o, tolerance);
  }

  public boolean equalsWithin(Quantity o, double tolerance) {
    return isCloseTo(o, tolerance);
  }

  /** The same amount, whatever the scale; two unset quantities count as the same. */
  public boolean sameAs(Quantity o) {
    return equals(o);
  }

  // ---- arithmetic; an unset operand gives UNSET

  private Quantity with(BigDecimal v) {
    return v == null ? UNSET : new Quantity(v, cash);
  }

  /** The quantity itself, for callers that take sizes of several kinds as a quantity. */
  public Quantity toQuantity() {
    return this;
  }

  public Quantity add(Quantity o) {
    return isValid() && isValid(o) ? with(value.add(o.value)) : UNSET;
  }

  public Quantity add(double d) {
    return add(of(d));
  }

  /** The sum rounded to the precision. */
  public Quantity add(Quantity o, Precision precision) {
    return add(o).round(precision);
  }

  public Quantity add(double d, Precision precision) {
    return add(of(d)).round(precision);
  }

  public Quantity addValue(double d, Precision precision) {
    return add(d, precision);
  }

  public Quantity add(long n) {
    return add(of(n));
  }

  public Quantity add(BigDecimal d) {
    return add(of(d));
  }

  public Quantity plus(long n) {
    return add(of(n));
  }

  public Quantity plus(double d, Precision precision) {
    return add(d, precision);
  }

  public Quantity subtract(long n) {
    return subtract(of(n));
  }

  public Quantity minus(long n) {
    return subtract(of(n));
  }

  public Quantity subtract(double d, Precision precision) {
    return subtract(of(d)).round(precision);
  }

  public Quantity addUnits(long units) {
    return add(of(units));
  }

  public Quantity plus(Quantity o) {
    return add(o);
  }

  public Quantity plus(Quantity o, Precision precision) {
    return add(o, precision);
  }

  public Quantity subtract(Quantity o) {
    return isValid() && isValid(o) ? with(value.subtract(o.value)) : UNSET;
  }

  public Quantity subtract(Quantity o, Precision precision) {
    return subtract(o).round(precision);
  }

  public Quantity minus(Quantity o) {
    return subtract(o);
  }

  public Quantity minus(Quantity o, Precision precision) {
    return subtract(o, precision);
  }

  /** The size as a double, as doubleValue. */
  public double amount() {
    return doubleValue();
  }

  public Quantity minus(double d, Precision precision) {
    return subtract(d, precision);
  }

  /** Rounded to the nearest whole multiple of the increment (halves up); as it is without a usable increment. */
  public Quantity roundTo(talnozo.Fraction increment) {
    if (!isValid() || increment == null || !increment.hasValue() || increment.getNumerator() == 0) {
      return this;
    }
    BigDecimal step = increment.toBigDecimal().abs();
    return with(value.divide(step, 0, RoundingMode.HALF_UP).multiply(step));
  }

  public Quantity multiply(Quantity o) {
    return isValid() && isValid(o) ? with(value.multiply(o.value)) : UNSET;
  }

  public Quantity multiply(double d) {
    return multiply(of(d));
  }

  public Quantity multiply(long n) {
    return multiply(of(n));
  }

  public Quantity multiplyBy(double d) {
    return multiply(d);
  }

  public Quantity multipliedBy(long n) {
    return multiply(n);
  }

  public Quantity times(Quantity o) {
    return multiply(o);
  }

  public Quantity times(double d) {
    return multiply(d);
  }

  public Quantity times(long n) {
    return multiply(n);
  }

  /** The quantity in units of the fraction, e.g. a lot count times the size increment. */
  public Quantity times(talnozo.Fraction f) {
    return multiply(f.toDouble());
  }

  public Quantity product(Quantity o) {
    return multiply(o);
  }

  public Quantity scale(double factor) {
    return multiply(factor);
  }

  public Quantity scale(Quantity factor) {
    return multiply(factor);
  }

  public Quantity scaleBy(long factor) {
    return multiply(factor);
  }

  public Quantity scaleBy(Quantity factor) {
    return multiply(factor);
  }

  public Quantity applyScale(Quantity factor) {
    return multiply(factor);
  }

  /** The quotient to 16 significant digits; UNSET for division by zero. */
  public Quantity divide(Quantity o) {
    if (!isValid() || !isValid(o) || o.isZero()) {
      return UNSET;
    }
    return with(value.divide(o.value, DIVISION));
  }

  public Quantity divide(double d) {
    return divide(of(d));
  }

  public Quantity divide(long n) {
    return divide(of(n));
  }

  public Quantity divideBy(Quantity o) {
    return divide(o);
  }

  public Quantity divideBy(double d) {
    return divide(d);
  }

  public Quantity divideBy(long n) {
    return divide(n);
  }

  public Quantity dividedBy(Quantity o) {
    return divide(o);
  }

  public Quantity dividedBy(double d) {
    return divide(d);
  }

  public Quantity dividedBy(long n) {
    return divide(n);
  }

  public Quantity quotient(Quantity o) {
    return divide(o);
  }

  /** The quotient rounded to the precision. */
  public Quantity divideScaled(Quantity o, Precision precision) {
    return divide(o).round(precision);
  }

  /** This quantity split into parts of the size: the number of parts. */
  public Quantity per(long size) {
    return divide(size);
  }

  public Quantity remainder(Quantity o) {
    if (!isValid() || !isValid(o) || o.isZero()) {
      return UNSET;
    }
    return with(value.remainder(o.value));
  }

  public Quantity mod(Quantity o) {
    return remainder(o);
  }

  public Quantity abs() {
    return isValid() ? with(value.abs()) : UNSET;
  }

  public Quantity negate() {
    return isValid() ? with(value.negate()) : UNSET;
  }

  public Quantity negated() {
    return negate();
  }

  /** One divided by this quantity. */
  public Quantity invert() {
    return ONE.divide(this);
  }

  public Quantity pow(int n) {
    return isValid() ? with(value.pow(n, DIVISION)) : UNSET;
  }

  /** Rounded half-up to the precision. */
  public Quantity round(Precision precision) {
    return isValid() && precision != null ? with(value.setScale(precision.getScale(), RoundingMode.HALF_UP)) : this;
  }

  /** Rounded to the nearest whole number of lots of the size; kept as is for a lot size below one. */
  public Quantity round(int lotSize) {
    return lotSize < 1 ? this : round(this, of((long) lotSize));
  }

  /** Rounded down to a whole number. */
  public Quantity floor() {
    return floor(this);
  }

  /** Rounded down (towards zero) to a whole number. */
  public Quantity roundDown() {
    return truncate();
  }

  /** Rounded half-up to a whole number. */
  public Quantity round() {
    return rounded();
  }

  /** Rounded half-up to a whole number. */
  public Quantity rounded() {
    return isValid() ? with(value.setScale(0, RoundingMode.HALF_UP)) : UNSET;
  }

  /** Cut to a whole number, towards zero. */
  public Quantity truncate() {
    return isValid() ? with(value.setScale(0, RoundingMode.DOWN)) : UNSET;
  }

  /** Without trailing zeros. */
  public Quantity normalize() {
    return isValid() ? with(value.stripTrailingZeros()) : UNSET;
  }

  public Quantity normalized() {
    return normalize();
  }

  /** At least the minimum. */
  public Quantity withMinimum(long minimum) {
    return isValid() && value.compareTo(BigDecimal.valueOf(minimum)) < 0 ? of(minimum) : this;
  }

  /** At most the maximum step. */
  public Quantity withMaximumStep(long maximum) {
    return isValid() && value.compareTo(BigDecimal.valueOf(maximum)) > 0 ? of(maximum) : this;
  }

  /** The cash value of this many shares at the price. */
  public Quantity toCash(double price) {
    Quantity c = multiply(price);
    return c.isValid() ? new Quantity(c.value, true) : UNSET;
  }

  /** The number of shares this cash amount buys at the price. */
  public Quantity toShares(double price) {
    Quantity s = divide(price);
    return s.isValid() ? new Quantity(s.value, false) : UNSET;
  }

  // ---- values

  /** The exact value, null when unset. */
  public BigDecimal toBigDecimal() {
    return value;
  }

  public BigDecimal toDecimal() {
    return value;
  }

  /** The quantity as a jutils Decimal; Decimal.ZERO for no value. */
  public Decimal asDecimal() {
    return hasValue(this) ? new Decimal(value()) : Decimal.ZERO;
  }

  public BigDecimal value() {
    return value;
  }

  public BigDecimal getValue() {
    return value;
  }

  public BigDecimal rawValue() {
    return value;
  }

  /** The value as a double, Double.MAX_VALUE when unset. */
  @Override
  public double doubleValue() {
    return value == null ? Double.MAX_VALUE : value.doubleValue();
  }

  public double toDouble() {
    return doubleValue();
  }

  /** The value as an int, Integer.MAX_VALUE when unset. */
  @Override
  public int intValue() {
    return value == null ? Integer.MAX_VALUE : value.intValue();
  }

  /** The value as a long, Long.MAX_VALUE when unset. */
  @Override
  public long longValue() {
    return value == null ? Long.MAX_VALUE : value.longValue();
  }

  @Override
  public float floatValue() {
    return (float) doubleValue();
  }

  /** The value with grouping and up to eight decimals; empty when unset. */
  public String toDisplayString() {
    if (value == null) {
      return StringUtils.EMPTY;
    }
    DecimalFormat f = new DecimalFormat("#,##0.########");
    return f.format(value);
  }

  public String getDisplay() {
    return toDisplayString();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof Quantity)) {
      return false;
    }
    Quantity q = (Quantity) o;
    return value == null ? q.value == null : q.value != null && value.compareTo(q.value) == 0;
  }

  @Override
  public int hashCode() {
    return value == null ? 0 : value.stripTrailingZeros().hashCode();
  }

  /** The plain value, or "unset". */
  @Override
  public String toString() {
    return value == null ? "unset" : value.stripTrailingZeros().toPlainString() + (percent ? "%" : "");
  }
}
