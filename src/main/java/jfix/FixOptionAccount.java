package jfix;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Whose account an option order is for, as the exchange must be told (FIX tag 204): a customer,
 * the firm, a broker-dealer or a market maker.
 */
public final class FixOptionAccount extends TwsEnum {

 private static final long serialVersionUID = 1L;

 public static final FixOptionAccount CUSTOMER = new FixOptionAccount(0, "C", "Customer");
 public static final FixOptionAccount FIRM = new FixOptionAccount(1, "F", "Firm");
 public static final FixOptionAccount BROKER_DEALER = new FixOptionAccount(2, "B", "Broker-Dealer");
 public static final FixOptionAccount MARKET_MAKER = new FixOptionAccount(3, "M", "Market Maker");

 public static final FixOptionAccount[] VALUES = { CUSTOMER, FIRM, BROKER_DEALER, MARKET_MAKER };

 /** The option account of each account that is not a customer's, as the server tells it. */
 private static final Map<String, FixOptionAccount> BY_ACCOUNT = new ConcurrentHashMap<>();

 private FixOptionAccount(int key, String code, String label) {
  super(key, code, label);
 }

 public String displayName() { return toDisplayString(); }

 /** The value of FIX tag 204: the account type's code char. */
 public char getFixValue() { return getName().charAt(0); }

 /** Records the option account of an account. */
 public static void setForAccount(String account, FixOptionAccount type) {
  if (account != null && type != null) {
   BY_ACCOUNT.put(account, type);
  }
 }

 /** The option account of the account (its text form); CUSTOMER unless told otherwise. */
 public static FixOptionAccount forAccount(Object account) {
  FixOptionAccount type = account == null ? null : BY_ACCOUNT.get(String.valueOf(account));
  return type != null ? type : CUSTOMER;
 }

 @Override
 public Object readResolve() {
  for (FixOptionAccount v : VALUES) {
   if (v.getKey() == getKey()) {
    return v;
   }
  }
  return this;
 }
}
