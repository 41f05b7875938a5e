package jutils;

import java.math.BigDecimal;

/**
 * An exact decimal number; a Decimal without a value is unset.
 */
public final class Decimal implements Comparable<Decimal> {
  public static final Decimal ZERO = new Decimal(BigDecimal.ZERO);

  private final BigDecimal value;

  public Decimal(BigDecimal value) {
    this.value = value;
  }

  /** The number in the text (grouping commas allowed); unset when it is not one. */
  public Decimal(String text) {
    BigDecimal v;
    try {
      v = new BigDecimal(StringUtils.normalize(text).replace(",", ""));
    } catch (NumberFormatException e) {
      v = null;
    }
    this.value = v;
  }

  /** True for a decimal with a value. */
  public static boolean isValid(Decimal d) {
    return d != null && d.value != null;
  }

  public static String toDisplayString(Decimal d) {
    return isValid(d) ? d.toDisplayString() : StringUtils.EMPTY;
  }

  public BigDecimal toBigDecimal() {
    return value;
  }

  public boolean equalTo(Decimal other) {
    return compareTo(other) == 0;
  }

  public boolean greaterThan(Decimal other) {
    return isValid(this) && isValid(other) && value.compareTo(other.value) > 0;
  }

  public boolean lessThan(Decimal other) {
    return isValid(this) && isValid(other) && value.compareTo(other.value) < 0;
  }

  /** Orders unset before set, then by value. */
  @Override
  public int compareTo(Decimal other) {
    boolean a = isValid(this);
    boolean b = isValid(other);
    if (!a || !b) {
      return Boolean.compare(a, b);
    }
    return value.compareTo(other.value);
  }

  /** The value with grouping and without trailing zeros; empty when unset. */
  public String toDisplayString() {
    return value == null ? StringUtils.EMPTY : new java.text.DecimalFormat("#,##0.##########").format(value);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Decimal && compareTo((Decimal) o) == 0;
  }

  @Override
  public int hashCode() {
    return value == null ? 0 : value.stripTrailingZeros().hashCode();
  }

  @Override
  public String toString() {
    return value == null ? "unset" : value.toPlainString();
  }
}
