package jfix;

import java.util.Locale;

/**
 * Instrument kinds of the derivative and product lookups, with the security type code the
 * server uses (tag 167) for real kinds, and the load states of an instrument entry.
 */
public enum InstrumentType {
 OPTION("OPT"),
 FUTURE("FUT"),
 FUTURE_OPTION("FOP"),
 DERIVATIVE("DRV"),
 INDEX("IND"),
 BOND("BOND"),
 CASH("CASH"),
 CFD("CFD"),
 FUND("FUND"),
 STOCK("STK"),
 WARRANT("WAR"),
 STANDARD("STK"),
 SINGLE("STK"),
 MULTI_MARKET("STK"),
 CONTRACT_CURRENCY("CASH"),
 DEFAULT(""),
 EXPIRED(""),
 INACTIVE(""),
 NOT_LOADED(""),
 NO_CON_ID("");

 private final String m_code;

 InstrumentType(String code) {
  m_code = code;
 }

 public String getCode() { return m_code; }

 public String getKey() { return name(); }

 /** Options and warrants quote over a strike range. */
 public boolean hasPriceRange() { return this == OPTION || this == FUTURE_OPTION; }

 public boolean hasExpiry() { return this == OPTION || this == FUTURE || this == FUTURE_OPTION || this == DERIVATIVE; }

 /** Whether top-of-book, delayed, frozen and snapshot data exist for the kind. */
 /** Kinds the server supports; the others are load states. */
 public boolean isSupported() { return !m_code.isEmpty(); }

 /** Entries without contract details, shown by name only. */
 public boolean isNameOnly() { return m_code.isEmpty(); }

 /** Derivative kinds are requested one expiry at a time. */
 public boolean isRequestedByExpiry() { return hasExpiry(); }

 public boolean isTopSupported() { return !m_code.isEmpty(); }

 public boolean isDelayedSupported() { return !m_code.isEmpty() && this != BOND; }

 public boolean isFrozenSupported() { return !m_code.isEmpty() && this != CASH && this != CONTRACT_CURRENCY; }

 public boolean isSnapshotSupported() { return !m_code.isEmpty(); }

 /** Kinds whose contracts can be picked from a list: real kinds, not load states. */
 public boolean isSelectable() { return isSupported() && isActive(); }

 /** A status of a contract that still trades. */
 public boolean isActive() { return this != INACTIVE && this != EXPIRED && this != NOT_LOADED && this != NO_CON_ID; }

 /** The kind of a security type code, the first declared; unknown codes give DEFAULT. */
 public static InstrumentType fromCode(String code) {
  if (code != null && !code.trim().isEmpty()) {
   String c = code.trim().toUpperCase(Locale.ROOT);
   for (InstrumentType t : values()) {
    if (t.m_code.equals(c)) {
     return t;
    }
   }
  }
  return DEFAULT;
 }

 public static InstrumentType fromName(String name) {
  if (name != null) {
   for (InstrumentType t : values()) {
    if (t.name().equalsIgnoreCase(name.trim())) {
     return t;
    }
   }
  }
  return DEFAULT;
 }

 /** A code or a constant name; unknown text gives DEFAULT. */
 public static InstrumentType parse(String text) {
  InstrumentType t = fromCode(text);
  return t != DEFAULT ? t : fromName(text);
 }

 /**
  * A code or a constant name; unknown text gives DEFAULT, or with strict throws
  * IllegalArgumentException.
  */
 public static InstrumentType parse(String text, boolean strict) {
  InstrumentType t = parse(text);
  if (strict && t == DEFAULT) {
   throw new IllegalArgumentException("Unknown instrument type: " + text);
  }
  return t;
 }

 public static String describe(InstrumentType type) {
  return type == null ? "" : type.name().toLowerCase(Locale.ROOT).replace('_', ' ');
 }

 /** A leg's contract as a date column shows it: its expiry (yyyyMMdd); empty without one. */
 public static String describe(OrderBridge order) {
  return order == null || order.getExpiry() == null ? "" : order.getExpiry();
 }
}
