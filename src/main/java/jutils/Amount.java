/*
 * Holds a money value with its currency, shown as the formatted value and then the currency.
 */
package jutils;

/**
 * An amount of money in a currency.
 */
public final class Amount {
  private final double value;
  private final String currency;

  public Amount(double value, String currency) {
    this.value = value;
    this.currency = currency;
  }

  public double getValue() {
    return value;
  }

  public String getCurrency() {
    return currency;
  }

  @Override
  public String toString() {
    // A null currency adds nothing, not even the space.
    return StringUtils.formatAmount(value) + (currency == null ? "" : " " + currency);
  }
}
