package jfix;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Helpers for the exchange, symbol and code texts of messages. Exchange names compare
 * without case and surrounding blanks.
 */
public final class FixUtils {

 /** Route of orders that leave the choice of exchange to the server. */
 public static final String DEFAULT_EXCHANGE = "SMART";

 /** Routes the server resolves itself. */
 private static final Set<String> SMART_NAMES = asSet("SMART", "BEST", "SMARTNET");
 /** Exchange names that stand for "not chosen yet". */
 private static final Set<String> PLACEHOLDERS = asSet("", "*", "?", "NONE", "N/A");
 /** Aggregated views of several exchanges. */
 private static final Set<String> AGGREGATES = asSet("SMART", "AGG", "COMPOSITE", "OVERNIGHT");
 /** Venues quoting cash quantities (currency and crypto venues). */
 private static final Set<String> CASH_QTY_EXCHANGES = asSet("IDEALPRO", "IDEAL", "PAXOS", "ZEROHASH");
 /** Crypto currencies quoted against cash. */
 private static final Set<String> CRYPTO_SYMBOLS = asSet("BTC", "ETH", "LTC", "BCH");
 /** Exchanges with a pre-open session. */
 private static final Set<String> PRE_OPEN = asSet("NYSE", "ARCA", "NASDAQ", "ISLAND", "AMEX");
 private static final List<String> SPECIAL_EXCHANGES = Collections.unmodifiableList(Arrays.asList("SMART", "IDEALPRO", "VALUE"));
 private static final List<String> TYPE_NAMES = Collections.unmodifiableList(Arrays.asList("STK", "OPT", "FUT", "FOP", "CASH", "IND", "BOND", "WAR", "CFD", "FUND", "BAG", "CRYPTO"));

 private FixUtils() {
 }

 private static Set<String> asSet(String... values) {
  return Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(values)));
 }

 public static boolean isBlank(String s) { return s == null || s.trim().isEmpty(); }

 public static boolean isEmpty(String s) { return s == null || s.isEmpty(); }

 public static boolean hasText(String s) { return !isBlank(s); }

 public static boolean isValid(String s) { return hasText(s); }

 /** An id made of digits only and above zero. */
 public static boolean isValidId(String id) { return hasText(id) && id.trim().matches("[0-9]+") && !id.trim().matches("0+"); }

 /** A definition description that names nothing to list: blank or a placeholder such as "N/A". */
 public static boolean isFiltered(String description) { return PLACEHOLDERS.contains(normalize(description)); }

 /**
  * A definition left out of contract lists for its kind: one whose kind is none of the listed
  * security types (see TYPE_NAMES), or whose description is filtered.
  */
 public static boolean isFilteredFor(String description, ColumnFilter category) {
  if (isFiltered(description)) return true;
  return category != null && category.isSecType() && !TYPE_NAMES.contains(normalize(category.getFixCode()));
 }

 /** Trimmed upper case; null becomes "". */
 public static String normalize(String s) { return s == null ? "" : s.trim().toUpperCase(Locale.ROOT); }

 public static String normalizeExchange(String exchange) { return normalize(exchange); }

 /** An exchange named within a session: the session suffix ("NYSE.2") is dropped. */
 public static String normalizeExchange(String exchange, int sessionId) {
  String n = normalize(exchange);
  String suffix = "." + sessionId;
  return n.endsWith(suffix) ? n.substring(0, n.length() - suffix.length()) : n;
 }

 public static boolean isSmart(String exchange) { return SMART_NAMES.contains(normalize(exchange)); }
 public static boolean isSmartName(String name) { return isSmart(name); }
 public static boolean isSmartExchange(String exchange) { return isSmart(exchange); }
 public static boolean isAuto(String exchange) { return isSmart(exchange) || "AUTO".equals(normalize(exchange)); }
 /** Orders for a real, named exchange can also be sent through the smart route. */
 public static boolean isSmartRoutable(String exchange) { return !isSmart(exchange) && !isPlaceholderExchange(exchange); }
 public static boolean allowsReroute(String exchange) { return isSmart(exchange); }
 public static boolean isPlaceholderExchange(String exchange) { return PLACEHOLDERS.contains(normalize(exchange)); }
 public static boolean isInvalidExchange(String exchange) { return isPlaceholderExchange(exchange) || normalize(exchange).contains(" "); }
 public static boolean isKnownExchange(String exchange) { return !isInvalidExchange(exchange); }
 public static boolean isAggregateExchange(String exchange) { return AGGREGATES.contains(normalize(exchange)); }
 public static boolean isCashQtyExchange(String exchange) { return CASH_QTY_EXCHANGES.contains(normalize(exchange)); }
 public static boolean supportsPreOpen(String exchange) { return PRE_OPEN.contains(normalize(exchange)); }
 /** Exchanges quoted without depth rules. */
 public static boolean isExemptExchange(String exchange) { return isAggregateExchange(exchange) || isCashQtyExchange(exchange); }
 /** Routes whose orders must not be changed: the directed-only venues ("DARK" pools and placeholders). */
 public static boolean isRestricted(String exchange) { return isPlaceholderExchange(exchange) || normalize(exchange).startsWith("DARK"); }
 /** Synthetic routes and currencies carry a leading '@' or '#'. */
 public static boolean isSynthetic(String code) { String n = normalize(code); return n.startsWith("@") || n.startsWith("#"); }

 /** "SMART" stays; "NYSE/ARCA" becomes "NYSE"; an exchange with market "M" becomes "EXCH.M". */
 public static String toFixExchange(String exchange, String market) {
  String n = normalize(exchange);
  int slash = n.indexOf('/');
  if (slash > 0) {
   n = n.substring(0, slash);
  }
  return isBlank(market) ? n : n + "." + normalize(market);
 }

 /** First word of a name, at most eight letters, for narrow columns. */
 public static String toShortName(String name) {
  if (isBlank(name)) {
   return "";
  }
  String first = name.trim().split("\\s+")[0];
  return first.length() > 8 ? first.substring(0, 8) : first;
 }

 public static boolean isCrypto(String symbol) { return CRYPTO_SYMBOLS.contains(normalize(symbol)); }

 /** "yyyyMM" */
 public static boolean isMonthYear(String text) { return text != null && text.trim().matches("[0-9]{4}(0[1-9]|1[0-2])"); }

 /** Letters, digits, '.' and ' ' only, starting with a letter. */
 public static boolean isStandardSymbol(String symbol) { return symbol != null && symbol.matches("[A-Za-z][A-Za-z0-9. ]*"); }

 /** Local symbols of derivatives carry blanks or digits after the root ("ESZ4", "AAPL  250117C00150000"). */
 public static boolean isLocalSymbol(String symbol) { return symbol != null && symbol.trim().matches(".*[A-Za-z].*[0-9].*|.*\\s.*"); }

 /** Message keys and codes are upper-case words joined by '_' or '.'. */
 public static boolean isKnownCode(String code) { return code != null && code.matches("[A-Z][A-Z0-9_.]*"); }
 public static boolean isKnownKey(String key) { return isKnownCode(key); }
 public static boolean isRecognized(String value) { return hasText(value) && !isPlaceholderExchange(value); }

 /** '*' matches everything, a trailing '*' matches a prefix; otherwise names must be equal. */
 public static boolean matches(String pattern, String value) {
  String p = normalize(pattern);
  String v = normalize(value);
  if ("*".equals(p)) {
   return true;
  }
  return p.endsWith("*") ? v.startsWith(p.substring(0, p.length() - 1)) : p.equals(v);
 }

 /** Whether the pattern matches the security type's code or the account type. */
 public static boolean matches(String pattern, ColumnFilter type, String accountType) {
  return (type != null && matches(pattern, type.getCode())) || matches(pattern, accountType);
 }

 /** True for the wildcard symbol. */
 public static boolean matchesAnySymbol(String symbol) { return "*".equals(normalize(symbol)); }

 /** Logs are kept for real exchanges only. */
 public static boolean shouldLog(String exchange) { return isKnownExchange(exchange); }

 /** Symbol with its type: "AAPL" for stocks, "ES (FUT)" for others. */
 public static String formatSymbol(String symbol, ColumnFilter secType) {
  String s = symbol == null ? "" : symbol.trim();
  if (secType == null || !secType.isSecType() || "STK".equals(secType.getFixCode())) {
   return s;
  }
  return s + " (" + secType.getFixCode() + ")";
 }

 /** A multiplier of 1 or 100 is the standard contract size. */
 public static boolean isStandard(double multiplier) { return multiplier == 1 || multiplier == 100; }

 public static boolean isDerivativeType(ColumnFilter secType) { return secType != null && secType.isDerivative(); }

 /** Sales of stocks and options carry a regulatory fee. */
 public static boolean hasRegulatoryFee(ColumnFilter secType) {
  return secType != null && ("STK".equals(secType.getFixCode()) || "OPT".equals(secType.getFixCode()));
 }

 public static Set<String> getSpecialExchanges() { return new LinkedHashSet<>(SPECIAL_EXCHANGES); }
 public static List<String> getExchangeNames() { return SPECIAL_EXCHANGES; }
 public static List<String> getTypeNames() { return TYPE_NAMES; }

 /** The bytes of a body, one byte per char. */
 public static byte[] decode(String body) { return body == null ? new byte[0] : body.getBytes(StandardCharsets.ISO_8859_1); }

 /** A group or profile account that orders are allocated from. */
 public static boolean isAllocationAccount(String account) {
  if (isBlank(account)) {
   return false;
  }
  jalrotor.def.AccountSpec spec = new jalrotor.def.AccountSpec(account);
  return spec.isGroup() || spec.isProfile();
 }

 /** An exchange no contract may be picked for: a placeholder or a malformed name. */
 public static boolean isExcludedExchange(String exchange) { return isBlank(exchange) || isInvalidExchange(exchange); }
 /** Derivatives are listed per exchange, so an aggregate route name is no listing of theirs. */
 public static boolean isExcludedForType(String exchange, ColumnFilter secType) { return isDerivativeType(secType) && isAggregateExchange(exchange); }

 /** Prefix of the leg codes that name the asset a combo is priced against. */
 public static final String ASSET_PREFIX = "ASSET:";

 /** Whether the leg code names the asset leg of a combo. */
 public static boolean isAssetLeg(String leg) { return leg != null && leg.trim().toUpperCase(Locale.ROOT).startsWith(ASSET_PREFIX); }

 /** Whether the code is an asset leg code. */
 public static boolean isAssetCode(String code) { return isAssetLeg(code); }
}
