package jfix;

import java.util.Objects;

/**
 * Identifies a security that is not told by a contract id alone, or a group of contracts: its
 * underlying contract id, its symbol and its currency. Keys with the same three values are equal.
 */
public final class ContractKey {

 private final int conid;
 private final String symbol;
 private final String currency;

 public ContractKey(int conid, String symbol, String currency) {
  this.conid = conid;
  this.symbol = symbol == null ? "" : symbol;
  this.currency = currency == null ? "" : currency;
 }

 public int getConid() { return conid; }

 public String getSymbol() { return symbol; }

 public String getCurrency() { return currency; }

 /**
  * True when both keys are set and equal. Keys that are the same object match at once unless
  * distinct says they are different objects.
  */
 public static boolean matches(ContractKey a, ContractKey b, boolean distinct) {
  if (a == null || b == null) {
   return false;
  }
  return (!distinct && a == b) || a.equals(b);
 }

 @Override
 public boolean equals(Object o) {
  if (this == o) {
   return true;
  }
  if (!(o instanceof ContractKey)) {
   return false;
  }
  ContractKey k = (ContractKey) o;
  return conid == k.conid && symbol.equals(k.symbol) && currency.equals(k.currency);
 }

 @Override
 public int hashCode() {
  return Objects.hash(conid, symbol, currency);
 }

 @Override
 public String toString() {
  return conid + "/" + symbol + "/" + currency;
 }
}
