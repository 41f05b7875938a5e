package jfix;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jclient.BrokerException;

/**
 * Converts amounts between currencies at the rates the session has received. Each rate is kept as
 * the value of one unit of the currency in USD; the base currency is the account's.
 */
public final class FxConverter {

 public static final String USD = "USD";

 private static final FxConverter INSTANCE = new FxConverter();

 private final Map<String, Double> usdRates = new ConcurrentHashMap<>();
 private volatile String baseCurrency = USD;

 private FxConverter() {
  usdRates.put(USD, 1.0);
 }

 public static FxConverter getInstance() {
  return INSTANCE;
 }

 public static FxConverter instance() {
  return INSTANCE;
 }

 /** Takes a rate: one unit of the currency is worth usdValue USD. */
 public void setRate(String currency, double usdValue) {
  if (currency != null && usdValue > 0 && !Double.isInfinite(usdValue)) {
   usdRates.put(currency.toUpperCase(), usdValue);
  }
 }

 public boolean hasRate(String currency) {
  return currency != null && usdRates.containsKey(currency.toUpperCase());
 }

 /** The value of one unit of the currency in USD; NaN without a rate. */
 public double getRate(String currency) {
  Double r = currency == null ? null : usdRates.get(currency.toUpperCase());
  return r != null ? r : Double.NaN;
 }

 public String getBaseCurrency() {
  return baseCurrency;
 }

 public void setBaseCurrency(String currency) {
  if (currency != null && !currency.isEmpty()) {
   baseCurrency = currency.toUpperCase();
  }
 }

 /** The amount in one currency expressed in another. */
 public double convert(String from, double amount, String to) throws BrokerException {
  if (from == null || to == null || from.equalsIgnoreCase(to)) {
   return amount;
  }
  double fromRate = getRate(from);
  double toRate = getRate(to);
  if (Double.isNaN(fromRate) || Double.isNaN(toRate)) {
   throw new BrokerException("No exchange rate for " + from + "/" + to);
  }
  return amount * fromRate / toRate;
 }

 /** The value of one unit of the currency in the base currency; NaN without rates. */
 public double convert(String currency) {
  double fromRate = getRate(currency);
  double baseRate = getRate(baseCurrency);
  return Double.isNaN(fromRate) || Double.isNaN(baseRate) ? Double.NaN : fromRate / baseRate;
 }
}
