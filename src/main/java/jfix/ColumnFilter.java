package jfix;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Security types and the row, column and order filters that are keyed by them. A security
 * type constant carries its FIX code (tag 167) and the group of types it belongs to; a
 * filter constant carries its own name as code and no group.
 */
public enum ColumnFilter {
 STOCK("STK", "STK"),
 COMBO_STK("STK", "STK"),
 ETF("ETF", "STK"),
 OPT("OPT", "OPT"),
 OPTION_STRATEGY("OPT", "OPT"),
 FUT("FUT", "FUT"),
 EFP("EFP", "FUT"),
 FORWARD("FWD", "FUT"),
 FOP("FOP", "FOP"),
 FUTURE_OPTION_STRATEGY("FOP", "FOP"),
 CASH("CASH", "CASH"),
 VIRTUAL_CASH("CASH", "CASH"),
 IND("IND", "IND"),
 BOND("BOND", "BOND"),
 ALT_BOND("BOND", "BOND"),
 BILL("BILL", "BOND"),
 MUNI("MUNI", "BOND"),
 WAR("WAR", "WAR"),
 IOPT("IOPT", "WAR"),
 CFD("CFD", "CFD"),
 FUND("FUND", "FUND"),
 COMBO("BAG", "BAG"),
 NATCOMB("BAG", "BAG"),
 BUTTERFLY("BAG", "BAG"),
 STRIP("BAG", "BAG"),
 STRATEGY("BAG", "BAG"),
 CRYPTO("CRYPTO", "CRYPTO"),
 NEWS("NEWS", "NEWS"),
 ACCOUNT("ACCOUNT", null),
 ACTIVE("ACTIVE", null),
 ALGO_TYPE("ALGO_TYPE", null),
 ALIAS("ALIAS", null),
 ALIAS_TARGET("ALIAS_TARGET", null),
 ALIAS_TYPE("ALIAS_TYPE", null),
 ALL("ALL", null),
 ALLOCATION("ALLOCATION", null),
 ALTERNATE("ALTERNATE", null),
 ALWAYS_ENABLED("ALWAYS_ENABLED", null),
 AMEX("AMEX", null),
 ANY("ANY", null),
 AUTO("AUTO", null),
 BALANCE("BALANCE", null),
 BASE("BASE", null),
 BASE_TYPE("BASE_TYPE", null),
 BASIC("BASIC", null),
 BATS("BATS", null),
 BUNDLE("BUNDLE", null),
 CATEGORIZED("CATEGORIZED", null),
 COMPARABLE("COMPARABLE", null),
 COMPONENTS("COMPONENTS", null),
 COMPOSITE("COMPOSITE", null),
 CONTRACT_FILTER("CONTRACT_FILTER", null),
 COVERED("COVERED", null),
 CUSTOM("CUSTOM", null),
 DATA_TYPE("DATA_TYPE", null),
 DEFAULT("DEFAULT", null),
 DEFAULTS_GROUP("DEFAULTS_GROUP", null),
 DEFAULTS_KEY("DEFAULTS_KEY", null),
 DEFAULT_BASE("DEFAULT_BASE", null),
 DEFAULT_EXCHANGE("DEFAULT_EXCHANGE", null),
 DEFAULT_FEED("DEFAULT_FEED", null),
 DEFAULT_PRIMARY("DEFAULT_PRIMARY", null),
 DEFAULT_ROUTE("DEFAULT_ROUTE", null),
 DEFAULT_SHARES("DEFAULT_SHARES", null),
 DEFAULT_TYPE("DEFAULT_TYPE", null),
 DELIVERABLE("DELIVERABLE", null),
 DERIVATIVE("DERIVATIVE", null),
 DETAILED("DETAILED", null),
 DIRECT("DIRECT", null),
 DIVIDENDS("DIVIDENDS", null),
 DIV_PROTECTED_TYPE("DIV_PROTECTED_TYPE", null),
 EMPTY("EMPTY", null),
 EXCHANGE_BOUND("EXCHANGE_BOUND", null),
 EXCHANGE_BOUND_BASE("EXCHANGE_BOUND_BASE", null),
 EXCLUDE("EXCLUDE", null),
 EXCLUDED("EXCLUDED", null),
 EXCLUDED_TYPE("EXCLUDED_TYPE", null),
 EXPLICIT("EXPLICIT", null),
 EXTENDED("EXTENDED", null),
 E_SMALL("E_SMALL", null),
 FIRST_LEG("FIRST_LEG", null),
 FIXED_TYPE("FIXED_TYPE", null),
 FLAGGED("FLAGGED", null),
 FRACTIONAL("FRACTIONAL", null),
 FRACTIONAL_TYPE("FRACTIONAL_TYPE", null),
 GROUP("GROUP", null),
 GROUPED("GROUPED", null),
 HEADER("HEADER", null),
 INACTIVE("INACTIVE", null),
 INSTRUMENT("INSTRUMENT", null),
 ISIN_LOOKUP("ISIN_LOOKUP", null),
 ITALIC_PRICE("ITALIC_PRICE", null),
 LABEL("LABEL", null),
 LABELED("LABELED", null),
 LABELED_ALTERNATE("LABELED_ALTERNATE", null),
 LABELED_VARIANT("LABELED_VARIANT", null),
 LAST_FIRST("LAST_FIRST", null),
 LAST_SECOND("LAST_SECOND", null),
 LEADING("LEADING", null),
 LEADING_SECOND("LEADING_SECOND", null),
 LEADING_THIRD("LEADING_THIRD", null),
 LENDING("LENDING", null),
 LINKED("LINKED", null),
 LINKED_PRIMARY("LINKED_PRIMARY", null),
 LOCAL("LOCAL", null),
 LONG("LONG", null),
 LOOKUP("LOOKUP", null),
 LOTS("LOTS", null),
 MAIN_FIFTH("MAIN_FIFTH", null),
 MAIN_FIRST("MAIN_FIRST", null),
 MAIN_FOURTH("MAIN_FOURTH", null),
 MAIN_SECOND("MAIN_SECOND", null),
 MAIN_THIRD("MAIN_THIRD", null),
 MAPPED("MAPPED", null),
 MIXED("MIXED", null),
 MODEL("MODEL", null),
 NONE("NONE", null),
 NON_TRADABLE("NON_TRADABLE", null),
 NO_CHART("NO_CHART", null),
 NO_OPTION_ACCOUNT("NO_OPTION_ACCOUNT", null),
 NO_OPTION_DATA("NO_OPTION_DATA", null),
 NO_RISK_INFO("NO_RISK_INFO", null),
 NO_ROW_ACTIONS("NO_ROW_ACTIONS", null),
 NO_UNDERLYING("NO_UNDERLYING", null),
 NO_VALUATION_PRIMARY("NO_VALUATION_PRIMARY", null),
 NO_VALUATION_SECONDARY("NO_VALUATION_SECONDARY", null),
 OPTION_TYPE("OPTION_TYPE", null),
 ORDER("ORDER", null),
 OTC("OTC", null),
 PARTIAL_RISK_INFO("PARTIAL_RISK_INFO", null),
 PENDING("PENDING", null),
 PL_PRICE("PL_PRICE", null),
 POSITION("POSITION", null),
 PRESET("PRESET", null),
 PRICE_YIELD("PRICE_YIELD", null),
 PRIMARY("PRIMARY", null),
 PRIMARY_FILTERS("PRIMARY_FILTERS", null),
 PRIORITY("PRIORITY", null),
 PRODUCT("PRODUCT", null),
 REBALANCE("REBALANCE", null),
 RECORD_BASED("RECORD_BASED", null),
 RELATIVE("RELATIVE", null),
 REPLACEMENT("REPLACEMENT", null),
 RESTRICTED("RESTRICTED", null),
 RFQ_TYPE_FIRST("RFQ_TYPE_FIRST", null),
 RFQ_TYPE_FOURTH("RFQ_TYPE_FOURTH", null),
 RFQ_TYPE_SECOND("RFQ_TYPE_SECOND", null),
 RFQ_TYPE_THIRD("RFQ_TYPE_THIRD", null),
 RIGHT("RIGHT", null),
 SEARCH("SEARCH", null),
 SECONDARY("SECONDARY", null),
 SECONDARY_FILTERS("SECONDARY_FILTERS", null),
 SECONDARY_FIRST("SECONDARY_FIRST", null),
 SECONDARY_SECOND("SECONDARY_SECOND", null),
 SESSION("SESSION", null),
 SHORT("SHORT", null),
 SINGLE("SINGLE", null),
 SKIPPED_TYPE("SKIPPED_TYPE", null),
 SMARTNET("SMARTNET", null),
 SNAPSHOT("SNAPSHOT", null),
 SPECIAL("SPECIAL", null),
 STANDARD("STANDARD", null),
 SYMBOL_ONLY("SYMBOL_ONLY", null),
 SYMBOL_WITH_SUFFIX("SYMBOL_WITH_SUFFIX", null),
 TAG_CHECKED("TAG_CHECKED", null),
 TERTIARY("TERTIARY", null),
 TERTIARY_FILTERS("TERTIARY_FILTERS", null),
 TOGGLE_PRIMARY("TOGGLE_PRIMARY", null),
 TOGGLE_SECONDARY("TOGGLE_SECONDARY", null),
 TRAILING("TRAILING", null),
 TRAILING_SECOND("TRAILING_SECOND", null),
 UNAVAILABLE("UNAVAILABLE", null),
 UNDEFINED("UNDEFINED", null),
 UNDERLYING("UNDERLYING", null),
 UNDERLYING_CHANGE("UNDERLYING_CHANGE", null),
 UNKNOWN("UNKNOWN", null),
 UNPRICED("UNPRICED", null),
 UNRESTRICTED("UNRESTRICTED", null),
 UNSPECIFIED("UNSPECIFIED", null),
 UNSUPPORTED("UNSUPPORTED", null),
 UNSUPPORTED_TYPE("UNSUPPORTED_TYPE", null),
 US_EXCHANGE("US_EXCHANGE", null),
 VOLATILITY("VOLATILITY", null),
 WARNING("WARNING", null),
 WHEEL("WHEEL", null),
 WHOLE_UNITS("WHOLE_UNITS", null),
 WILDCARD_SYMBOL("WILDCARD_SYMBOL", null),
 WITHOUT_CONID("WITHOUT_CONID", null),
 WITHOUT_PERCENT("WITHOUT_PERCENT", null),
 WITH_FLAG("WITH_FLAG", null),
 WITH_ICON("WITH_ICON", null),
 WITH_NOTICE("WITH_NOTICE", null),
 TERM_STRUCTURE("TERM_STRUCTURE", null),
 c_2("c_2", null),
 l("l", null),
 x("x", null),
 g("?", null);

 /** Other names of the security types: one constant each, so a type read from the server equals the name callers compare with. */
 public static final ColumnFilter STOCKS = STOCK;
 public static final ColumnFilter OPTION = OPT;
 public static final ColumnFilter OPTIONS = OPT;
 public static final ColumnFilter FUTURE = FUT;
 public static final ColumnFilter FUTURES = FUT;
 public static final ColumnFilter FUTURE_OPTION = FOP;
 public static final ColumnFilter FUTUREOPTION = FOP;
 public static final ColumnFilter FUTURE_OPTIONS = FOP;
 public static final ColumnFilter FX = CASH;
 public static final ColumnFilter FOREX = CASH;
 public static final ColumnFilter CURRENCY = CASH;
 public static final ColumnFilter INDEX = IND;
 public static final ColumnFilter WARRANT = WAR;
 public static final ColumnFilter MUTUAL_FUND = FUND;

 private static final java.util.Map<String, ColumnFilter> ALIASES = java.util.Map.ofEntries(
  java.util.Map.entry("STOCKS", STOCK),
  java.util.Map.entry("OPTION", OPT),
  java.util.Map.entry("OPTIONS", OPT),
  java.util.Map.entry("FUTURE", FUT),
  java.util.Map.entry("FUTURES", FUT),
  java.util.Map.entry("FUTURE_OPTION", FOP),
  java.util.Map.entry("FUTUREOPTION", FOP),
  java.util.Map.entry("FUTURE_OPTIONS", FOP),
  java.util.Map.entry("FX", CASH),
  java.util.Map.entry("FOREX", CASH),
  java.util.Map.entry("CURRENCY", CASH),
  java.util.Map.entry("INDEX", IND),
  java.util.Map.entry("WARRANT", WAR),
  java.util.Map.entry("MUTUAL_FUND", FUND));

 /** Security types whose orders may be facilitation or solicitation crosses. */
 public static final ColumnFilter[] FACILITATION_TYPES = { OPT, FOP, COMBO };

 /** Security types whose orders may be plain crosses. */
 public static final ColumnFilter[] CROSS_TYPES = { STOCK, OPT, FUT, FOP, COMBO };

 private final String m_code;
 private final String m_group;

 ColumnFilter(String code, String group) {
  m_code = code;
  m_group = group;
 }

 /** The FIX code for a security type, the constant name for a filter. */
 public String getFixCode() { return m_code; }

 /** The FIX code, as messages, exports and preset lookups write the type. */
 @Override
 public String toString() { return m_code; }

 public String getCode() { return m_code; }

 /** The short name of the security type, e.g. STK: its code. */
 public String shortName() { return m_code; }

 public String code() { return m_code; }

 public String getFixName() { return m_code; }

 public String getKey() { return m_code; }

 public String getId() { return name(); }

 public String getSecTypeName() { return m_code; }

 public ColumnFilter getSecType() { return isSecType() ? forKey(m_code) : null; }

 /** Readable name: "FUTURE_OPTION" becomes "Future Option". */
 public String getDisplayName() {
  StringBuilder buf = new StringBuilder();
  for (String word : name().split("_")) {
   if (word.isEmpty()) {
    continue;
   }
   if (buf.length() > 0) {
    buf.append(' ');
   }
   buf.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1).toLowerCase(Locale.ROOT));
  }
  return buf.toString();
 }

 /** The name a contract of this type is listed by; the type's own name when there is no contract. */
 public String getDisplayName(ContractData contract) {
  if (contract == null) {
   return getDisplayName();
  }
  String text = contract.getDisplayText();
  return text == null || text.isEmpty() ? contract.getSymbol() : text;
 }

 public String getDisplayText() { return getDisplayName(); }

 public String getLabel() { return getDisplayName(); }

 public String getSymbol() { return m_code; }

 /** True for constants that stand for a security type. */
 public boolean isSecType() { return m_group != null; }

 public boolean isKnown() { return this != UNKNOWN && this != UNDEFINED && this != UNSPECIFIED && this != g; }

 public boolean isOption() { return "OPT".equals(m_group); }

 public boolean isFutureOption() { return "FOP".equals(m_group); }

 public boolean isFuture() { return "FUT".equals(m_group); }

 /** Whether contracts of the type can be quoted on their own: a real security type, not a placeholder. */
 public boolean isQuotable() { return m_group != null; }

 /** Types whose contracts carry all they need without a details request: not derivatives, not combos. */
 public boolean needsNoDetails() { return !isDerivative() && !isCombo(); }

 /** Underlyings whose option volatilities can be fitted: stocks, indices and futures. */
 public boolean supportsFit() { return isStock() || isFuture() || "IND".equals(m_group); }

 public boolean isCombo() { return "BAG".equals(m_group); }

 public boolean isStock() { return "STK".equals(m_group); }
 /** Whether orders of this type may give a money amount instead of a size: stocks, funds, currencies and crypto. */
 /** Whether orders of the security type may be sent to an algo: tradable types other than bonds, funds and crypto. */
 public boolean supportsAlgo() { return isStock() || isOption() || isFuture() || isFutureOption() || isCash() || isCombo() || "WAR".equals(m_group) || "CFD".equals(m_group); }
 public boolean isAlgoSupported() { return supportsAlgo(); }

 public boolean allowsCashQuantity() { return isStock() || "FUND".equals(m_group) || isCash() || "CRYPTO".equals(m_group); }

 /** Which kinds of market data the security type has, as its instrument kind tells. */
 public boolean isTopSupported() { return InstrumentType.fromCode(m_group).isTopSupported(); }
 /** Whether contracts of the type have market data (a quotable type whose top of book is sent). */
 public boolean supportsMarketData() { return isQuotable() && isTopSupported(); }
 /** Whether contracts of the type are quoted with a bid and an ask: quotable types but indices. */
 public boolean supportsBidAsk() { return isQuotable() && !"IND".equals(m_group); }
 public boolean isDelayedSupported() { return InstrumentType.fromCode(m_group).isDelayedSupported(); }
 public boolean isFrozenSupported() { return InstrumentType.fromCode(m_group).isFrozenSupported(); }
 public boolean isSnapshotSupported() { return InstrumentType.fromCode(m_group).isSnapshotSupported(); }

 /** Stocks, funds and indexes pay dividends, and so do the derivatives priced on them. */
 public boolean supportsDividends() { return isStock() || "FUND".equals(m_group) || "IND".equals(m_group) || isOption() || this == CFD; }
 /** Whether securities lending rates are quoted for the type: stocks, which are lent and borrowed. */
 public boolean supportsSlbRates() { return isStock(); }

 public String getName() { return getDisplayName(); }

 /** A group filter contains the types of its group; any filter contains itself. */
 public boolean contains(ColumnFilter other) {
  if (other == null) {
   return false;
  }
  if (this == other || isAll()) {
   return true;
  }
  return m_group != null && m_group.equals(other.m_group);
 }

 public boolean isCash() { return "CASH".equals(m_group); }
 /** No DLV value is written for cash or combo lines. */
 public boolean excludesDlv() { return isCash() || isCombo(); }

 public boolean isBond() { return "BOND".equals(m_group); }
 /** Contracts of this kind are quoted with a yield: bonds. */
 public boolean hasYield() { return isBond(); }
 /** Whether contracts of the kind pay an income a current yield is figured from: as hasYield. */
 public boolean isYieldBearing() { return hasYield(); }
 /** Credit ratings are published for bonds. */
 public boolean supportsRatings() { return isBond(); }
 /** The contract is of this kind: its type is this filter, or this filter takes every kind. */
 public boolean accepts(jclient.Contract2 contract) { return contract != null && (isAll() || contract.getFilter() == this); }
 /** Whether contracts of this type carry fund reports: funds, and stocks (exchange traded funds). */
 public boolean accepts() { return isStock() || "FUND".equals(m_group); }
 /** Whether values of this type are read from a quote, not from the position: derivatives and combos. */
 public boolean requiresQuote() { return isOption() || isFutureOption() || isFuture() || isCombo(); }
 /** Whether amounts of this type are in the instrument's currency and need converting; cash is already money. */
 public boolean needsConversion() { return isSecType() && !isCash(); }
 /** Whether the type is made up rather than traded itself: combos and virtual cash. */
 public boolean isSynthetic() { return isCombo() || this == VIRTUAL_CASH; }

 /** How orders of the type are sized: bonds in face value, everything else in shares or contracts. */
 public QuantityType getQuantityType() { return isBond() ? QuantityType.DOLLAR : QuantityType.SHARES; }

 public boolean isDerivative() { return isOption() || isFutureOption() || isFuture() || "WAR".equals(m_group); }
 public boolean aj() { return isDerivative(); }
 /** Whether the type has a strike, as options do. */
 public boolean d() { return hasStrike(); }
 /** The expiry of the contract as "MMM dd 'yy", or as given when it is not a full date. */
 public static String e(OrderBridge contract) { return formatExpiry(contract.getExpiry(), "MMM dd ''yy"); }
 /** The expiry month of the contract as "MMM 'yy", or as given when it is not a date. */
 public static String c(OrderBridge contract) { return formatExpiry(contract.getExpiry(), "MMM ''yy"); }
 private static String formatExpiry(String expiry, String pattern) {
  if (expiry == null || expiry.length() < 6) return expiry == null ? "" : expiry;
  try {
   java.time.LocalDate date = java.time.LocalDate.parse(expiry.length() >= 8 ? expiry.substring(0, 8) : expiry + "01", java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
   return date.format(java.time.format.DateTimeFormatter.ofPattern(pattern, java.util.Locale.US));
  } catch (java.time.format.DateTimeParseException e) {
   return expiry;
  }
 }

 public boolean hasStrike() { return isOption() || isFutureOption() || "WAR".equals(m_group); }
 /** Whether contracts of the type mature: those with an expiry, and bonds. */
 public boolean hasMaturity() { return hasExpiry() || isBond(); }

 /** Whether the filter stands for an allocation rather than a security type. */
 public boolean isAllocation() { return this == ALLOCATION; }

 /** Whether price display settings list the type by default: known security types other than combos. */
 public boolean isDefaultDisplayed() { return isSecType() && isKnown() && !isCombo(); }

 /** Whether the type is priced like an option: options, future options and warrants. */
 public boolean isOptionLike() { return hasStrike(); }

 /** Whether the type trades on its own, without an underlying or legs. */
 public boolean isStandalone() { return isSecType() && !hasUnderlying(); }

 /** Whether the option greeks are shown for the type. */
 public boolean showsGreeks() { return hasStrike(); }

 /** Whether a delta is shown for the type: derivatives, stocks and CFDs. */
 public boolean showsDelta() { return isDerivative() || isStock() || this == CFD; }

 /** Whether positions of the type can be built into complex positions: options and combos. */
 public boolean supportsComplex() { return isOption() || isFutureOption() || isCombo(); }

 public boolean hasExpiry() { return hasStrike() || isFuture(); }
 /** True for a type that belongs to a security group. */
 public boolean isGroupMember() { return m_group != null; }

 public boolean hasMultiplier() { return isDerivative() || this == CFD; }

 public boolean hasCusip() { return isBond() || "STK".equals(m_group) || "FUND".equals(m_group); }

 public boolean usesFaceValue() { return isBond(); }

 /** Same as usesFaceValue. */
 public boolean K() { return usesFaceValue(); }
 public boolean isFaceValueBased() { return usesFaceValue(); }

 public boolean usesUnderlyingKey() { return isDerivative(); }
 public boolean usesUnderlying() { return isDerivative(); }
 /** A combo type: orders for it have several legs. */
 public boolean isMultiLeg() { return isCombo(); }
 /** Types with a strike have an implied volatility. */
 public boolean supportsVolatility() { return hasStrike(); }
 public boolean isFutureType() { return isFuture(); }
 public boolean isOptionType() { return isOption() || isFutureOption(); }
 /** The contract pays dividends and is of a type that has them. */
 public boolean hasDividends(jclient.Contract2 contract) { return supportsDividends() && contract != null && contract.hasDividends(); }
 /** Funds publish fixed distribution terms instead of a dividend schedule. */
 public boolean hasStaticDividends() { return "FUND".equals(m_group); }
 /** Dividends of the contract come as a schedule of projected payments. */
 public boolean supportsDividendSchedule(jclient.Contract2 contract) { return !hasStaticDividends() && hasDividends(contract); }
 /** Contracts of real security types carry status and news icons in their cells. */
 public boolean supportsIcons() { return isSecType() && isKnown(); }
 /** Contracts of real security types come with a definition that may hold descriptive notes. */
 public boolean isDescribed() { return isSecType() && isKnown(); }
 /** The name of a contract of this type: its long name when formatted, else its listing text. */
 public String format(jclient.Contract2 contract, boolean formatted) {
  if (contract == null) {
   return getDisplayName();
  }
  return formatted ? contract.getLongName() : getDisplayName(contract);
 }

 /**
  * The description of a contract definition of this type: the type named as the hint says, then,
  * as asked, the symbol, the expiry and the strike with the right, e.g. "Option 20240315 100 C".
  */
 public String format(jsecdef.DerivativeCacheEntry sec, boolean withSymbol, boolean withExpiry, boolean withStrike,
   SecType$FormatHint hint) {
  StringBuilder buf = new StringBuilder((hint == null ? SecType$FormatHint.DEFAULT : hint).name(this));
  if (sec == null) {
   return buf.toString();
  }
  if (withSymbol && sec.getSymbol() != null && !sec.getSymbol().isEmpty()) {
   buf.append(' ').append(sec.getSymbol());
  }
  if (withExpiry && hasExpiry() && sec.getExpiry() != null && !sec.getExpiry().isEmpty()) {
   buf.append(' ').append(sec.getExpiry());
  }
  if (withStrike && hasStrike() && sec.getStrike() != Double.MAX_VALUE && !Double.isNaN(sec.getStrike())) {
   buf.append(' ').append(jutils.StringUtils.formatPlain(sec.getStrike()));
   char right = sec.getRight();
   if (right == 'C' || right == 'P') {
    buf.append(' ').append(right);
   }
  }
  return buf.toString();
 }

 public boolean requiresQualifier() { return isCash() || isCombo(); }

 public boolean isLendable() { return "STK".equals(m_group) || this == CFD || this == ETF; }

 public boolean supportsCompanyDetails() { return "STK".equals(m_group) || this == CFD || isBond(); }

 public boolean matchesUnderlying() { return isDerivative() || this == UNDERLYING; }

 public boolean matchesShortable() { return isLendable(); }

 public boolean isSupported() { return this != UNSUPPORTED && this != UNSUPPORTED_TYPE && this != UNAVAILABLE; }
 /** A known, supported security type that can be ordered; an index cannot. */
 public boolean isTradable() { return isSecType() && isKnown() && isSupported() && !"IND".equals(m_group); }
 /** Whether contracts of this type can be traded; see isTradable. */
 public boolean isTradableType() { return isTradable(); }
 /** Trading a tradable type needs the account's permission for it. */
 public boolean requiresPermission() { return isTradable(); }

 /** Unknown and exotic types sort after the regular ones. */
 public boolean sortsLast() { return !isSecType() || !isKnown() || isCombo(); }

 public boolean isAll() { return this == ALL || this == ANY; }

 public boolean matchesAll() { return isAll() || this == UNRESTRICTED; }

 public boolean isFiltered() { return !isAll() && this != NONE && this != DEFAULT; }

 /** A value was chosen: known and neither NONE nor EMPTY. */
 public boolean isSet() { return isKnown() && this != NONE && this != EMPTY; }

 public boolean isActive() { return this == ACTIVE || this == PENDING || this == ALWAYS_ENABLED; }

 public boolean isPending() { return this == PENDING; }

 public boolean isEnabled() { return this != INACTIVE && this != EXCLUDED && this != UNAVAILABLE; }

 public boolean isAccepted() { return isEnabled() && this != RESTRICTED; }

 public boolean isAllowed() { return this != RESTRICTED && this != EXCLUDED && this != EXCLUDE; }

 public boolean isRestricted() { return this == RESTRICTED; }

 public boolean isClosingOnly() { return this == RESTRICTED || this == NON_TRADABLE; }

 public boolean isCompleted() { return this == INACTIVE; }

 public boolean isProcessed() { return this != PENDING; }

 public boolean isNotDeleted() { return this != EXCLUDED; }

 public boolean isPriceFilter() { return this == PL_PRICE || this == PRICE_YIELD || this == ITALIC_PRICE || this == UNPRICED; }

 public boolean isEditable() { return isSecType() || this == CUSTOM || this == PRESET; }

 public boolean showsExtraLabel() { return this == LABELED || this == LABELED_ALTERNATE || this == LABELED_VARIANT; }

 public boolean hasSizeKeys() { return this == DEFAULT_SHARES || this == LOTS || this == WHOLE_UNITS || this == FRACTIONAL; }

 /** The product types a product universe offers by default: stocks, options, futures, warrants and bonds. */
 public static ColumnFilter[] defaultFilters() {
  return new ColumnFilter[] { STOCK, OPT, FUT, WAR, BOND };
 }

 public static ColumnFilter[] all() {
  List<ColumnFilter> list = new ArrayList<>();
  for (ColumnFilter f : values()) {
   if (f.isSecType() && forKey(f.m_code) == f) {
    list.add(f);
   }
  }
  return list.toArray(new ColumnFilter[0]);
 }

 /** The first security type with the given FIX code, else UNKNOWN. */
 public static ColumnFilter forKey(String code) {
  ColumnFilter f = lookup(code);
  return f == null ? UNKNOWN : f;
 }

 /** The security type with the given FIX code or constant name; null when none matches. */
 public static ColumnFilter lookup(String text) {
  if (text == null) {
   return null;
  }
  String key = text.trim().toUpperCase(Locale.ROOT);
  for (ColumnFilter f : values()) {
   if (f.isSecType() && f.m_code.equals(key)) {
    return f;
   }
  }
  for (ColumnFilter f : values()) {
   if (f.name().equalsIgnoreCase(key)) {
    return f;
   }
  }
  return ALIASES.get(key);
 }

 /** Parses a code or name; unknown text gives UNKNOWN, or null when lenient is false. */
 public static ColumnFilter parse(String text, boolean lenient) {
  ColumnFilter f = lookup(text);
  return f != null ? f : (lenient ? UNKNOWN : null);
 }

 public static ColumnFilter parse(String text) { return parse(text, true); }

 public static ColumnFilter fromString(String text, boolean lenient) { return parse(text, lenient); }

 public static ColumnFilter fromString(String text) { return parse(text, true); }

 public static ColumnFilter fromText(String text, boolean lenient) { return parse(text, lenient); }

 public static ColumnFilter fromToken(String token, boolean lenient) { return parse(token, lenient); }

 public static ColumnFilter forType(String type, boolean lenient) { return parse(type, lenient); }

 public static ColumnFilter fromCode(String code) { return parse(code, true); }

 public static ColumnFilter fromName(String name) { return parse(name, true); }

 public static ColumnFilter fromId(String id) { return parse(id, true); }

 /** A symbol like "EUR.USD" is cash, a "+" or "," marks a combo, anything else is a stock. */
 public static ColumnFilter forSymbol(String symbol, boolean lenient) {
  if (symbol == null || symbol.isEmpty()) {
   return lenient ? UNKNOWN : null;
  }
  if (symbol.indexOf('+') >= 0 || symbol.indexOf(',') >= 0) {
   return COMBO;
  }
  if (symbol.length() == 7 && symbol.charAt(3) == '.') {
   return CASH;
  }
  return STOCK;
 }

 public static boolean isKnown(ColumnFilter f) { return f != null && f.isKnown(); }

 public static boolean isCombo(ColumnFilter f) { return f != null && f.isCombo(); }

 public static boolean isFuture(ColumnFilter f) { return f != null && f.isFuture(); }

 public static boolean isSpread(ColumnFilter f) { return f != null && (f.isCombo() || f == EFP); }

 public static boolean isGeneric(ColumnFilter f) { return f == null || f == DEFAULT || f.isAll(); }

 public static boolean isBuiltIn(ColumnFilter f) { return f != null && f.isSecType(); }

 public static boolean isEditable(ColumnFilter f) { return f != null && f.isEditable(); }

 public static boolean hasValueFields(ColumnFilter f) { return f != null && f != NONE && f != EMPTY; }

 public static boolean supportsBracket(ColumnFilter f) { return f != null && !f.isCombo() && f != FUND; }

 /** Algo order types are marked by the ALGO_TYPE filter or a code beginning with "ALGO". */
 public static boolean isAlgoType(Object orderType) {
  return orderType == ALGO_TYPE || (orderType != null && orderType.toString().toUpperCase(Locale.ROOT).startsWith("ALGO"));
 }

 /** Cash and currency types stand in for each other. */
 public static boolean isCashEquivalent(ColumnFilter a, ColumnFilter b) {
  return a != null && b != null && (a == b || (a.isCash() && b.isCash()));
 }

 /** True when the type matches the underlying type or is a derivative of it. */
 public static boolean matches(ColumnFilter type, ColumnFilter underlying) {
  if (type == null || underlying == null) {
   return false;
  }
  return type.m_group != null && (type.m_group.equals(underlying.m_group) || type.isDerivative());
 }

 /** Types a given exchange does not report shortable data for. */
 public static boolean isExcluded(ColumnFilter type, String exchange) {
  return type == null || type.isCash() || type.isCombo() || "VALUE".equalsIgnoreCase(exchange);
 }

 public static boolean hasValue(Object value) {
  if (value instanceof java.util.Collection) {
   return !((java.util.Collection<?>) value).isEmpty();
  }
  if (value instanceof CharSequence) {
   return ((CharSequence) value).length() > 0;
  }
  return value != null;
 }

 /** Options and warrants have a right (call or put). */
 public boolean hasRight() { return hasStrike(); }

 /** Derivatives and combos stand on an underlying. */
 public boolean hasUnderlying() { return isDerivative() || isCombo(); }

 /** Contracts of a type without terms sort by their key. */
 public boolean isKeyCompared() { return !hasExpiry() && !isCombo(); }

 /** Contracts of a type with terms sort by the text of their terms. */
 public boolean isDetailCompared() { return hasExpiry(); }

 /** The terms of the contract as text: expiry, strike and right where the type has them. */
 public String getDetailText(jclient.Contract2 contract) {
  if (contract == null || !hasExpiry()) {
   return "";
  }
  StringBuilder sb = new StringBuilder(contract.getExpiry());
  if (hasStrike() && contract.getStrike() > 0) {
   sb.append(' ').append(String.format("%012.4f", contract.getStrike()));
  }
  if (hasRight() && contract.getRight() != 0) {
   sb.append(' ').append(contract.getRight());
  }
  return sb.toString();
 }

 /** Preset prices apply to allowed contracts that are not linked to another feed. */
 public boolean allowsPreset() { return isAllowed() && this != LINKED && this != LINKED_PRIMARY; }

 /** The symbol a price source is offered under. */
 public static String symbolOf(PriceSource source) {
  return source == null ? null : source.getSymbol();
 }

 /** The key a price source's rows are matched by: its symbol. */
 public static Object toKey(PriceSource source) {
  return symbolOf(source);
 }
}
