package com.ib.jolt.ref.dividend;

import java.io.Serializable;
import java.util.Objects;

import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.util.DontObfuscate;

/**
 * One dividend payment: its amount per share and the currency it is paid in (null for the
 * currency of the underlying).
 */
@DontObfuscate
public final class Dividend implements Serializable {

  private static final long serialVersionUID = 1L;

  private final double amount;
  private final Currency currency;

  public Dividend(final double amount, final Currency currency) {
    this.amount = amount;
    this.currency = currency;
  }

  public double getAmount() {
    return amount;
  }

  public Currency getCurrency() {
    return currency;
  }

  /** The same payment scaled, e.g. by a tax adjustment ratio. */
  public Dividend scale(final double ratio) {
    return new Dividend(amount * ratio, currency);
  }

  @Override
  public boolean equals(final Object o) {
    if (!(o instanceof Dividend)) return false;
    final Dividend d = (Dividend) o;
    return Double.compare(amount, d.amount) == 0 && Objects.equals(currency, d.currency);
  }

  @Override
  public int hashCode() {
    return Objects.hash(amount, currency);
  }

  @Override
  public String toString() {
    return currency == null ? Double.toString(amount) : amount + " " + currency;
  }
}
