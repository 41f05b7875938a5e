package jfix;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Cash amounts by currency (or other key), in the order they were first added.
 */
public class CashData {

 private final Map<String, Double> values = new LinkedHashMap<>();

 public CashData() {
 }

 public synchronized void put(String currency, double amount) {
  values.put(currency, amount);
 }

 public synchronized void put(String currency, Double amount) {
  values.put(currency, amount);
 }

 /** Adds a currency with no amount yet; a currency already present keeps its amount. */
 public synchronized void add(String currency) {
  values.putIfAbsent(currency, null);
 }

 public synchronized void addAll(Collection<String> currencies) {
  for (String c : currencies) {
   add(c);
  }
 }

 public void putAll(CashData other) {
  if (other != null && other != this) {
   Map<String, Double> copy = other.snapshot();
   synchronized (this) {
    values.putAll(copy);
   }
  }
 }

 private synchronized Map<String, Double> snapshot() {
  return new LinkedHashMap<>(values);
 }

 /** The amount, or null when the currency has none. */
 public synchronized Double get(String currency) {
  return values.get(currency);
 }

 public Double getValue(String currency) {
  return get(currency);
 }

 public Double getAmount(String currency) {
  return get(currency);
 }

 /** The amount, 0 when there is none. */
 public synchronized double amount(String currency) {
  Double v = values.get(currency);
  return v == null ? 0.0 : v;
 }

 public synchronized boolean contains(String currency) {
  return values.containsKey(currency);
 }

 public synchronized List<String> currencies() {
  return new ArrayList<>(values.keySet());
 }

 public synchronized Set<String> keySet() {
  return new java.util.LinkedHashSet<>(values.keySet());
 }

 public synchronized Collection<Double> values() {
  return new ArrayList<>(values.values());
 }

 public List<String> getCurrencies() {
  return currencies();
 }

 /** The currencies that have an amount, with their amounts. */
 public synchronized Set<Map.Entry<String, Double>> getBalances() {
  Map<String, Double> set = new LinkedHashMap<>();
  for (Map.Entry<String, Double> e : values.entrySet()) {
   if (e.getValue() != null) {
    set.put(e.getKey(), e.getValue());
   }
  }
  return Collections.unmodifiableSet(set.entrySet());
 }

 public synchronized int size() {
  return values.size();
 }

 @Override
 public synchronized String toString() {
  return values.toString();
 }
}
