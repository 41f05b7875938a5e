/*
 * Value key pairing an expiry with a trading class. equals and hashCode both compare the two
 * fields and accept nulls, so equal pairs match as keys in hash maps and sets. toString joins them
 * as expiry/class, with a null field printed as "null".
 */
package app.utils;

import java.util.Objects;

/***
 * An expiry (YYYYMMDD) and trading class pair, the key of a series of an option chain
 **/
public final class ExpiryClassKey {
  private final String expiry;
  private final String tradingClass;

  public ExpiryClassKey(String expiry, String tradingClass) {
    this.expiry = expiry;
    this.tradingClass = tradingClass;
  }

  public String getExpiry() {
    return expiry;
  }

  public String getTradingClass() {
    return tradingClass;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof ExpiryClassKey && Objects.equals(((ExpiryClassKey) o).expiry, expiry)
        && Objects.equals(((ExpiryClassKey) o).tradingClass, tradingClass);
  }

  @Override
  public int hashCode() {
    return Objects.hash(expiry, tradingClass);
  }

  @Override
  public String toString() {
    return expiry + "/" + tradingClass;
  }
}
