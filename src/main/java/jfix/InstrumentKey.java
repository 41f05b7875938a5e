package jfix;

import java.util.Objects;

/**
 * Groups the fields of one derivative entry in a derivative reply: the underlying's contract
 * id, the entry code (local symbol), its currency or secondary key, its strike or right, and
 * its expiry. Keys with the same five values are equal.
 */
public final class InstrumentKey {

 private final int conid;
 private final String code;
 private final String currency;
 private final String strike;
 private final String expiry;

 public InstrumentKey(int conid, String code, String currency, String strike, String expiry) {
  this.conid = conid;
  this.code = code;
  this.currency = currency;
  this.strike = strike;
  this.expiry = expiry;
 }

 /** The underlying, free comment and contract size the key was given; empty and 1 when not set. */
 private String underlying = "";
 private String comment = "";
 private int lotSize = 1;

 public InstrumentKey(int conid, String code, String currency, String strike, String expiry, String underlying, String comment, int lotSize) {
  this(conid, code, currency, strike, expiry);
  this.underlying = underlying;
  this.comment = comment;
  this.lotSize = lotSize;
 }

 public String getUnderlying() { return underlying; }

 public String getComment() { return comment; }

 public int getLotSize() { return lotSize; }

 public int getConid() { return conid; }

 public String getCode() { return code; }

 public String getCurrency() { return currency; }

 public String getStrike() { return strike; }

 public String getExpiry() { return expiry; }

 /** The series an entry belongs to: its expiry. */
 public String getSeries() { return expiry; }

 /** Entries of one underlying and code form a group. */
 public String getGroupKey() { return conid + "/" + Objects.toString(code, ""); }

 /** Within a group an entry is told apart by strike and expiry. */
 public String getItemKey() { return Objects.toString(strike, "") + "/" + Objects.toString(expiry, ""); }

 @Override
 public boolean equals(Object o) {
  if (!(o instanceof InstrumentKey)) {
   return false;
  }
  InstrumentKey k = (InstrumentKey) o;
  return conid == k.conid && Objects.equals(code, k.code) && Objects.equals(currency, k.currency)
    && Objects.equals(strike, k.strike) && Objects.equals(expiry, k.expiry);
 }

 @Override
 public int hashCode() { return Objects.hash(conid, code, currency, strike, expiry); }

 @Override
 public String toString() { return conid + " " + code + " " + currency + " " + strike + " " + expiry; }
}
