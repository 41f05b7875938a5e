package jfix;

import java.util.Objects;

/**
 * An expiry ("yyyyMMdd") with the kind of expiry it is.
 */
public final class ExpiryPair {

 /** Regular (monthly) expiries, non-regular ones (weeklies, quarterlies), and the rolling next-N-month series. */
 public enum ExpiryType { REGULAR, NON_REGULAR, NEXT_N_MONTH }

 private final String expiry;
 private final ExpiryType type;

 public ExpiryPair(String expiry, ExpiryType type) {
  this.expiry = expiry;
  this.type = type == null ? ExpiryType.REGULAR : type;
 }

 public String getExpiry() { return expiry; }

 public ExpiryType getType() { return type; }

 public boolean isRegular() { return type == ExpiryType.REGULAR; }

 @Override
 public boolean equals(Object o) {
  return o instanceof ExpiryPair && Objects.equals(((ExpiryPair) o).expiry, expiry) && ((ExpiryPair) o).type == type;
 }

 @Override
 public int hashCode() { return Objects.hash(expiry, type); }

 @Override
 public String toString() { return expiry + (isRegular() ? "" : " (" + type + ")"); }
}
