/*
 * Holds one contract's reference data. The FixFieldReader constructor reads it from a set of
 * fields plus one attribute reader per key, while the other constructors build a bare request from
 * a symbol, conid and source type, which encode writes back out as fields. While reading,
 * splitSources splits each source list into today's and expired halves, and the four date lists
 * become KeyedDateGroups. The attribute map is built per key, and its names stand in for the
 * primary list when that list has no plain group. Mode checks read the ';' list in localName,
 * cached on first use, and the alias list, and alias access is gated by the static ClientContext
 * restriction check.
 */
package jfix;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import feature.futureselector.FutureContractSelector;
import feature.marketdata.client.Market;
import feature.marketdata.client.MarketEntry;
import jclient.ClientContext;
import jutils.CollectionUtils;
import jutils.StringUtils;
import jutils.pattern.ObjectUtils;

/**
 * G is the type of the underlying group and F the key type of the attribute map. The constructor
 * calls the overridable field-number and attribute-id methods before any subclass field
 * initializer runs, so overrides must return constants.
 */
public class ContractInfo<G extends FixGroupBase<?, G, F>, F>
      extends FixComponent {
   final private String symbol;
   private String prefix;
   private String localName;
   /**
    * Starts as an empty list, so the string-only constructors leave no aliases, while the field
    * constructor replaces it with the parsed list.
    */
   private List<String> aliases = new ArrayList<String>();
   private Set<DescriptionExclusion> exclusions;
   private int conid;
   private String primaryExchange;
   private String currency;
   private String tradingClass;
   private ColumnFilter sourceType;
   private String expiry;
   private String strike;
   private String underlyingRoot;
   private String underlyingSuffix;
   private boolean combo;
   private String timeZone;
   private String settlementCurrency;
   private boolean hasExpiry;
   private String sourceA;
   private String sourceB;
   private String sourceC;
   private String sourceD;
   private String sourceE;
   private String sourceAExp;
   private String sourceBExp;
   private String sourceCExp;
   private String sourceDExp;
   private String sourceEExp;
   /**
    * All four lists stay null after the string-only constructors, which is why each list getter
    * checks for null.
    */
   private KeyedDateGroups primaryList;
   private KeyedDateGroups secondaryList;
   private KeyedDateGroups tertiaryList;
   private KeyedDateGroups quaternaryList;
   private String comment;
   private G underlying;
   private String localSymbol;
   private String secondarySymbol;
   private String cusip;
   private String sedol;
   private String tertiarySymbol;
   private String figi;
   private String combinedSymbols;
   private String altSymbol;
   private String isinCode;
   private String bidCode;
   private String askCode;
   private String lastCode;
   private String closeCode;
   /**
    * Null when the constructor was given no attribute readers; otherwise it holds one sorted list
    * per key.
    */
   private Map<F, List<NamedContractAttribute>> attributeMap;
   private String label;
   private boolean suppressed;
   private boolean reportable;
   private FutureContractSelector selector;
   private boolean disabled;
   private ExpiryFilter parts;
   /**
    * Built lazily by parseModes from localName and never rebuilt afterwards.
    */
   private HashSet<ColumnFilter> parsedModes;
   private String headerText;
   private String footerText;
   private String noteText;
   private int minTick;
   private int maxTick;
   private int lotSize;
   private int precision;
   private int multiplier;
   private int decimals;
   private int orderTypeMask;
   /**
    * Raw ';' text read from field 8424; it is kept apart from the parsed aliases list.
    */
   private String rawAliases;
   private ComboLeg comboLeg;

   public final String getPrefix() {
      return prefix;
   }

   public String getLocalName() {
      return localName;
   }

   public List<String> getAliases() {
      // When the session or config is restricted an empty list is returned. Otherwise callers get
      // the live internal list, so changes they make show up in allowsMode.
      return isOffline() ? Collections.<String>emptyList() : aliases;
   }

   public Set<DescriptionExclusion> getExclusions() {
      return exclusions;
   }

   public String getSymbol() {
      return symbol;
   }

   public int getConid() {
      return conid;
   }

   public String getPrimaryExchange() {
      return primaryExchange;
   }

   public String getCurrency() {
      return currency;
   }

   public String getTradingClass() {
      return tradingClass;
   }

   public ColumnFilter getSourceType() {
      return sourceType;
   }

   public String getExpiry() {
      return expiry;
   }

   public String getStrike() {
      return strike;
   }

   public String getUnderlyingRoot() {
      return underlyingRoot;
   }

   public String getUnderlyingSuffix() {
      return underlyingSuffix;
   }

   public boolean isCombo() {
      return combo;
   }

   public String getTimeZone() {
      return timeZone;
   }

   public String getSettlementCurrency() {
      return settlementCurrency;
   }

   public String getSourceA(boolean includeExpired) {
      return includeExpired ? sourceAExp : sourceA;
   }

   public String getSourceB(boolean includeExpired) {
      return includeExpired ? sourceBExp : sourceB;
   }

   public String getSourceC(boolean includeExpired) {
      return includeExpired ? sourceCExp : sourceC;
   }

   public String getSourceD(boolean includeExpired) {
      return includeExpired ? sourceDExp : sourceD;
   }

   public String getSourceE(boolean includeExpired) {
      return includeExpired ? sourceEExp : sourceE;
   }

   public List<String> getPrimaryList() {
      return primaryList == null ? null : primaryList.getKeys();
   }

   public List<String> getSecondaryList() {
      return secondaryList == null ? null : secondaryList.getKeys();
   }

   public List<String> getQuaternaryList() {
      return quaternaryList == null ? null : quaternaryList.getKeys();
   }

   public List<String> getTertiaryList() {
      return tertiaryList == null ? null : tertiaryList.getKeys();
   }

   /** The expiry dates listed for today (the primary list's plain group); null when none were given. */
   public List<String> getExpiries() {
      return primaryList == null ? null : primaryList.getDefaultDates();
   }

   /** The expiry dates of every group of the primary list, sorted and without repeats; null when none were given. */
   public List<String> getAllExpiries() {
      if (primaryList == null) {
         return null;
      }
      // The TreeSet merges the plain group with every keyed group, dropping repeats and ordering
      // dates by string comparison.
      java.util.TreeSet<String> all = new java.util.TreeSet<>();
      if (primaryList.getDefaultDates() != null) {
         all.addAll(primaryList.getDefaultDates());
      }
      if (primaryList.getKeys() != null) {
         for (String key : primaryList.getKeys()) {
            if (primaryList.getDates(key) != null) {
               all.addAll(primaryList.getDates(key));
            }
         }
      }
      return new ArrayList<>(all);
   }

   /** The expiry dates outside the regular cycle (the secondary list's plain group); null when none were given. */
   public List<String> getNonRegularExpiries() {
      return secondaryList == null ? null : secondaryList.getDefaultDates();
   }

   public String getComment() {
      return comment;
   }

   /** The per-type entries the session's logon brought (tag 6052); null when it brought none. */
   public ComboLeg getComboLeg() {
      return comboLeg;
   }

   public void setComboLeg(ComboLeg comboLeg) {
      this.comboLeg = comboLeg;
   }

   public String getCusip() {
      return cusip;
   }

   public String getSedol() {
      return sedol;
   }

   public FutureContractSelector getSelector() {
      return selector;
   }

   public boolean isDisabled() {
      return disabled;
   }

   public String getFigi() {
      return figi;
   }

   public String getLocalSymbol() {
      // A non-empty combinedSymbols overrides all three symbol getters, so setLocalSymbol has no
      // visible effect while it is set.
      return StringUtils.isNotEmpty(combinedSymbols) ? combinedSymbols : localSymbol;
   }

   public String getSecondarySymbol() {
      return StringUtils.isNotEmpty(combinedSymbols) ? combinedSymbols : secondarySymbol;
   }

   public String getTertiarySymbol() {
      return StringUtils.isNotEmpty(combinedSymbols) ? combinedSymbols : tertiarySymbol;
   }

   public String getIsinCode() {
      return isinCode;
   }

   public String getJoinedParts() {
      // parts is null only after the string-only constructors, which yields "" here.
      return parts == null ? "" : StringUtils.join(parts.getParts(), ";");
   }

   public String getAltSymbol() {
      return altSymbol;
   }

   public String getCombinedSymbols() { return combinedSymbols; }

   public G getUnderlying() { return underlying; }

   public boolean isUnderlyingActive() {
      // Active means an underlying group was given and it is not empty.
      return underlying == null ? false : !underlying.isEmpty();
   }

   public String getBidCode() {
      return bidCode;
   }

   public String getAskCode() {
      return askCode;
   }

   public String getLastCode() {
      return lastCode;
   }

   public String getCloseCode() {
      return closeCode;
   }

   public Map<F, List<NamedContractAttribute>> getAttributeMap() {
      return attributeMap;
   }

   protected int getAttributeLimit() { return 5; }

   public String getHeaderText() {
      return headerText;
   }

   public String getFooterText() {
      return footerText;
   }

   public String getNoteText() {
      return noteText;
   }

   public void setSettlementCurrency(String settlementCurrency) {
      this.settlementCurrency = settlementCurrency;
   }

   public void setLocalName(String localName) {
      this.localName = localName;
   }

   public void setExclusions(Set<DescriptionExclusion> exclusions) {
      this.exclusions = exclusions;
   }

   public void setLocalSymbol(String localSymbol) {
      this.localSymbol = localSymbol;
   }

   public void setSecondarySymbol(String secondarySymbol) {
      this.secondarySymbol = secondarySymbol;
   }

   public void setTertiarySymbol(String tertiarySymbol) {
      this.tertiarySymbol = tertiarySymbol;
   }

   public void setIsinCode(String isinCode) {
      this.isinCode = isinCode;
   }

   public void setSelector(FutureContractSelector selector) {
      this.selector = selector;
   }

   public void setDisabled(boolean disabled) {
      this.disabled = disabled;
   }

   public void setParts(String parts) {
      this.parts = new ExpiryFilter(parts);
   }

   public void setCusip(String cusip) {
      this.cusip = cusip;
   }

   public void setCurrency(String currency) {
      this.currency = currency;
   }

   public void setSourceType(ColumnFilter sourceType) {
      this.sourceType = sourceType;
   }

   protected int[] getAttributeIds() {
      return ATTRIBUTE_IDS;
   }

   public int getMinTick() {
      return minTick;
   }

   public int getMaxTick() {
      return maxTick;
   }

   public int getLotSize() {
      return lotSize;
   }

   public int getPrecision() {
      return precision;
   }

   public int getMultiplier() {
      return multiplier;
   }

   public int getDecimals() {
      return decimals;
   }

   public int getOrderTypeMask() {
      return orderTypeMask;
   }

   public List<String> getAliasList() {
      // A null rawAliases becomes "", and splitting "" gives a one-element list holding "".
      // Arrays.asList returns a fixed-size list, so callers cannot add to it.
      return Arrays.asList(((String) ObjectUtils.firstNonNull((Object) rawAliases, (Object) "")).split(";"));
   }

   /**
    * Every attribute id maps to REGULAR here; subclasses can return other types per id, and
    * buildAttributeMap tags each name with the result.
    */
   protected ExpiryPair.ExpiryType getExpiryType(int attrId) {
      return ExpiryPair.ExpiryType.REGULAR;
   }

   /**
    * Each field left unset reads as null; most string fields are turned into "" by emptyIfNull,
    * but symbol, comment, the four price codes and the header, footer and note texts can stay
    * null.
    */
   public ContractInfo(
         FixFieldReader fields,
         G underlying,
         Map<F, FixFieldReader> attributes) {
      this.underlying = underlying;
      // The field number comes from getSecondaryAttrId, so this read and the write in encode
      // follow the same override.
      conid = fields.getInt(getSecondaryAttrId());
      primaryExchange = fields.getString(15);
      currency = fields.getString(306);
      // A code that Market.lookup reports as invalid leaves tradingClass null, the same as an
      // absent code.
      String code = fields.getString(8113);
      if (StringUtils.isEmpty(code)) {
         tradingClass = null;
      }
      else {
         MarketEntry entry = Market.lookup(code);
         tradingClass = entry.isValid() ? entry.getName() : null;
      }
      // getSourceAttrId decides which field holds the type, so a subclass override moves this read
      // and the write in encode together.
      sourceType = ColumnFilter.fromString(fields.getString(getSourceAttrId()));
      expiry = StringUtils.emptyIfNull(fields.getString(6445));
      strike = StringUtils.emptyIfNull(fields.getString(6453));
      timeZone = StringUtils.emptyIfNull(fields.getString(6454));
      settlementCurrency = StringUtils.emptyIfNull(fields.getString(6503));
      String underlyingSym = StringUtils.emptyIfNull(fields.getString(6443));
      // Only the first '/' splits the value. For example, "ABC/X" gives root "ABC" and suffix "X",
      // and "ABC" alone gives root "ABC" and suffix "".
      int i1 = underlyingSym.indexOf("/");
      if (i1 >= 0) {
         underlyingRoot = underlyingSym.substring(0, i1);
         underlyingSuffix = underlyingSym.substring(i1 + 1);
      }
      else {
         underlyingRoot = underlyingSym;
         underlyingSuffix = "";
      }
      symbol = fields.getString(55);
      localName = StringUtils.emptyIfNull(fields.getString(6070));
      // An empty value gives a new empty mutable list rather than a list holding "", so addAlias
      // can append to it later.
      String aliases = StringUtils.emptyIfNull(fields.getString(6739));
      this.aliases = StringUtils.isEmpty(aliases) ? new ArrayList<String>()
            : new ArrayList<String>(Arrays.asList(StringUtils.split(aliases, ";")));
      comment = fields.getString(6078);
      cusip = StringUtils.emptyIfNull(fields.getString(6588));
      sedol = StringUtils.emptyIfNull(fields.getString(6587));
      figi = StringUtils.emptyIfNull(fields.getString(6589));
      isinCode = StringUtils.emptyIfNull(fields.getString(6654));
      // parts starts as an empty filter here, so getJoinedParts never sees null on objects built
      // from fields.
      parts = new ExpiryFilter("");
      altSymbol = StringUtils.emptyIfNull(fields.getString(6655));
      combinedSymbols = StringUtils.emptyIfNull(fields.getString(6653));
      // A non-empty underlying without a suffix is put in front of the combined list. For example,
      // underlying "ABC" with field 6653 "DEF" gives "ABC;DEF", and with 6653 absent gives "ABC".
      if (StringUtils.isNotEmpty(underlyingSym) &&
            StringUtils.isEmpty(underlyingSuffix)) {
         combinedSymbols =
            StringUtils.isNotEmpty(combinedSymbols)
            ? underlyingSym + ";" + combinedSymbols
            : underlyingSym;
      }
      // Because of the step above, any underlying without a '/' also marks the contract as a
      // combo, even when field 6444 is absent.
      combo = fields.hasField(6444)
            || StringUtils.isNotEmpty(combinedSymbols);
      // The two buffers are reused for all five source fields; splitSources clears them on entry,
      // so each pair of strings must be taken out before the next call.
      StringBuffer todayBuf = new StringBuffer();
      StringBuffer expiredBuf = new StringBuffer();
      splitSources(todayBuf, expiredBuf, fields.getString(6071));
      sourceA = todayBuf.toString();
      sourceAExp = expiredBuf.toString();
      splitSources(todayBuf, expiredBuf, fields.getString(6072));
      sourceB = todayBuf.toString();
      sourceBExp = expiredBuf.toString();
      splitSources(todayBuf, expiredBuf, fields.getString(6073));
      sourceC = todayBuf.toString();
      sourceCExp = expiredBuf.toString();
      splitSources(todayBuf, expiredBuf, fields.getString(6074));
      sourceD = todayBuf.toString();
      sourceDExp = expiredBuf.toString();
      splitSources(todayBuf, expiredBuf, fields.getString(6451));
      sourceE = todayBuf.toString();
      sourceEExp = expiredBuf.toString();
      // Each list is wrapped even when its field is absent, so these four are never null on
      // objects built from fields.
      primaryList = new KeyedDateGroups(fields.getString(6775));
      secondaryList = new KeyedDateGroups(fields.getString(6971));
      quaternaryList = new KeyedDateGroups(fields.getString(6778));
      tertiaryList = new KeyedDateGroups(fields.getString(6777));
      bidCode = fields.getString(6632);
      askCode = fields.getString(6633);
      lastCode = fields.getString(6634);
      closeCode = fields.getString(6635);
      // The attribute map must exist before the check below, which can only substitute names when
      // the map is non-null.
      attributeMap = buildAttributeMap(attributes);

      // With no plain group in field 6775, the primary list becomes the sorted, distinct attribute
      // names, so getPrimaryList then lists those names.
      if (primaryList.getDefaultGroup() == null) {
         if (attributeMap != null) {
            primaryList = collectAttributeNames();
         }
      }
      minTick = fields.getInt(8118);
      maxTick = fields.getInt(8119);
      lotSize = fields.getInt(8120);
      multiplier = fields.getInt(8121);
      precision = fields.getInt(8122);
      decimals = fields.getInt(8123);
      orderTypeMask = fields.getInt(8124);
      headerText = fields.getString(6523);
      footerText = fields.getString(6470);
      noteText = fields.getString(8179);

      rawAliases = fields.getString(8424);
   }

   /**
    * The LinkedHashSet drops names repeated across keys before sorting. For example, lists [B, A]
    * and [A, C] give [A, B, C].
    */
   private KeyedDateGroups collectAttributeNames() {
      Set<String> keys = new LinkedHashSet<>();
      for (Iterator<List<NamedContractAttribute>> i = attributeMap.values().iterator(); i.hasNext();) {
         for (Iterator<NamedContractAttribute> j = i.next().iterator(); j.hasNext();) {
            keys.add(j.next().getName());
         }
      }
      List<String> names = new ArrayList<>(keys);
      Collections.sort(names);
      return new KeyedDateGroups(names);
   }

   /**
    * Returns null for an empty reader map, so a contract read without attributes has a null
    * attribute map.
    */
   private Map<F, List<NamedContractAttribute>>
      buildAttributeMap(Map<F, FixFieldReader> attributes) {
      Map<F, List<NamedContractAttribute>> attrMap = null;
      if (attributes.size() > 0) {
         attrMap = new HashMap<>();
         for (Iterator<Map.Entry<F, FixFieldReader>> i = attributes.entrySet().iterator(); i.hasNext(); ) {
            Map.Entry<F, FixFieldReader> entry = i.next();
            List<NamedContractAttribute> listeners =
               new ArrayList<NamedContractAttribute>();
            // getAttributeIds decides which fields of each attribute reader are parsed; here that
            // is only 6775, unless a subclass overrides it.
            int[] attrIds = getAttributeIds();
            for (int attrId : attrIds) {
               // Each parsed field contributes the keys of its KeyedDateGroups, one attribute per
               // key, tagged with that field's expiry type; a missing field adds nothing.
               String value = entry.getValue().getString(attrId);
               if (value != null) {
                  for (Iterator<String> j =
                     new KeyedDateGroups(value).getKeys().iterator(); j.hasNext(); ) {
                     String name = j.next();
                     listeners.add(new NamedContractAttribute(name, getExpiryType(attrId)));
                  }
               }
            }
            // The sort relies on the natural order of NamedContractAttribute, and each key gets
            // its own list even when that list is empty.
            Collections.sort(listeners);
            attrMap.put(entry.getKey(), listeners);
         }
      }
      return attrMap;
   }

   public boolean supportsBaseMode() {
      return supportsMode(ColumnFilter.BASE);
   }

   public boolean supportsMode(ColumnFilter mode) {
      // The localName check comes first, so parseModes never tokenizes a null or empty name, and a
      // contract with no local name supports no mode.
      return mode != null && StringUtils.isNotEmpty(localName)
         && parseModes().contains(mode);
   }

   private Set<ColumnFilter> parseModes() {
      // The cache is filled on first use, so later changes to localName through setLocalName do
      // not change the supported modes.
      if (parsedModes == null) {
         parsedModes = new HashSet<ColumnFilter>();
         StringTokenizer st = new StringTokenizer(localName, ";");
         while (st.hasMoreTokens()) {
            String tok = st.nextToken();
            // Each ';' token becomes one ColumnFilter, and repeated tokens collapse in the set.
            parsedModes.add(ColumnFilter.fromToken(tok, false));
         }
      }
      return parsedModes;
   }

   public boolean allowsMode(ColumnFilter mode) {
      if (isOffline()) {
         return false;
      }
      else {
         // Both labeled variants are checked as LABELED, so they are allowed exactly when
         // LABELED's code is among the aliases.
         ColumnFilter m2 = mode;
         if (m2 == ColumnFilter.LABELED_VARIANT) {
            m2 = ColumnFilter.LABELED;
         }
         else if (m2 == ColumnFilter.LABELED_ALTERNATE) {
            m2 = ColumnFilter.LABELED;
         }
         // A mode whose code is empty is never allowed, and EXCLUDED is refused even when its code
         // appears in the aliases.
         if (StringUtils.isNotEmpty(m2.getCode())) {
            if (ColumnFilter.EXCLUDED.equals(m2)) {
               return false;
            }
            else {
               return aliases.contains(m2.getCode());
            }
         }
         else {
            return false;
         }
      }
   }

   // Splits a ';' separated list: tokens marked "/EXP" go to expiredBuf
   // with the marker removed, all others to todayBuf.
   private static void splitSources(StringBuffer todayBuf,
         StringBuffer expiredBuf, String inSrc) {
      // Clearing both buffers first lets the constructor reuse one pair for every field; a null or
      // empty input leaves both empty.
      if (todayBuf.length() > 0) {
         todayBuf.delete(0, todayBuf.length());
      }
      if (expiredBuf.length() > 0) {
         expiredBuf.delete(0, expiredBuf.length());
      }
      if (!StringUtils.isEmpty(inSrc)) {
         StringTokenizer st = new StringTokenizer(inSrc, ";");
         while (st.hasMoreTokens()) {
            String token = st.nextToken();
            // A token is treated as expired only when the marker appears after its first
            // character. Every occurrence of the marker is then removed, so "X/EXP" is stored as
            // "X".
            StringBuffer sb =
               token.indexOf("/EXP") > 0 ? expiredBuf : todayBuf;
            if (sb == expiredBuf) {
               token = token.replaceAll("/EXP", "");
            }
            // The ';' separator goes only between tokens, so a buffer never starts with one. For
            // example, "A;B/EXP;C" gives today "A;C" and expired "B".
            if (sb.length() > 0) {
               sb.append(";");
            }
            sb.append(token);
         }
      }
   }

   public ContractInfo(String symbol) {
      // Symbols are stored in upper case so that requests and lookups match whatever case the
      // caller used.
      this.symbol = symbol.toUpperCase();
      conid = 0;
   }

   public ContractInfo(String prefix, String symbol) {
      this(symbol);
      this.prefix = prefix;
   }

   public ContractInfo(String symbol, int conid, ColumnFilter sourceType) {
      // This request form is not reportable, carries no label and is not suppressed.
      this(symbol, conid, sourceType, false, null, false);
   }

   public ContractInfo(String symbol, int conid, ColumnFilter sourceType,
         boolean reportable, String label, boolean suppressed) {
      this.symbol = symbol.toUpperCase();
      this.conid = conid;
      this.sourceType = sourceType;
      this.reportable = reportable;
      this.label = label;
      this.suppressed = suppressed;
   }

   protected boolean isDerivedType() {
      // A null sourceType also counts as derived here, so encode then writes the conid whenever it
      // is positive.
      return (sourceType != ColumnFilter.WITHOUT_CONID);
   }

   protected int getSourceAttrId() {
      return 310;
   }

   protected int getSecondaryAttrId() {
      return 6457;
   }

   protected void setHasExpiry(boolean hasExpiry) {
      this.hasExpiry = hasExpiry;
   }

   protected void setSuppressed(boolean suppressed) {
      this.suppressed = suppressed;
   }

   public final void setPrefix(String prefix) {
      this.prefix = prefix;
   }

   public void addAlias(String alias) {
      // While restricted, added aliases are dropped rather than queued, so they never reach
      // allowsMode.
      if (!isOffline()) {
         aliases.add(alias);
      }
   }

   private static boolean isOffline() {
      // The singleton is checked on every call, so the result follows the session and config as
      // they change rather than being fixed when the object is built.
      return getSettings().getSession().isRestricted() || getSettings().getConfig().isRestricted();
   }

   private static ClientContext getSettings() {
      return ClientContext.instance();
   }

   @Override
   public void encode(StringBuffer buf) {
      if (prefix != null) {
         appendField(buf, 320, prefix);
      }
      // The limit comes from getAttributeLimit, which is 5 unless a subclass overrides it, and it
      // is written on every request.
      appendField(buf, 6040, getAttributeLimit());
      appendField(buf, 55, symbol);
      // An UNSPECIFIED or null type is left out of the request entirely.
      if (sourceType != null && (sourceType != ColumnFilter.UNSPECIFIED)) {
         appendField(buf, getSourceAttrId(), sourceType.toString());
      }
      // The conid goes out only when it is positive and the type is not WITHOUT_CONID, so the
      // symbol-only constructors, which leave it 0, never send one.
      if (conid > 0 && isDerivedType()) {
         appendField(buf, getSecondaryAttrId(), conid);
      }
      // These two flags are written as 1 on every request, unlike the conditional flags after
      // them.
      appendField(buf, 6320, 1);
      appendField(buf, 6469, 1);
      if (reportable) {
         appendField(buf, 6994, 1);
      }
      // The label is sent only with the LABELED type; a label given with any other type is
      // ignored.
      if ((sourceType == ColumnFilter.LABELED)
            && StringUtils.isNotEmpty(label)) {
         appendField(buf, 6995, label);
      }
      if (hasExpiry) {
         appendField(buf, 8031, 1);
      }
      if (suppressed) {
         appendField(buf, 8117, 1);
      }
   }

   public static String normalizeSymbol(String symbol) {
      return StringUtils.emptyIfNull(symbol).toUpperCase();
   }

   public static List<String> expandCodes(List<String> codes) {
      List<String> xcodes = null;
      // Returns null for a null or empty list. Any code that fails to parse is logged and skipped,
      // so the result can be shorter than the input.
      if (CollectionUtils.isNotEmpty(codes)) {
         xcodes = new ArrayList<String>(codes.size());
         for (Iterator<String> i = codes.iterator(); i.hasNext();) {
            String code = i.next();
            try {
               // "NOEXP" passes through unchanged; every other code is expected to have a
               // two-digit month at positions 2 to 3 and a year number from position 4 on.
               if ("NOEXP".equals(code)) {
                  xcodes.add(code);
               }
               else {
                  // The year is used as a 1-based index into yearCodes. For example, "XX0312"
                  // gives year 12, so it becomes yearCodes[11] followed by "03".
                  int year = Integer.parseInt(code.substring(4));
                  String month = code.substring(2, 4);
                  xcodes.add(StringUtils.yearCodes[year - 1] + month);
               }
            }
            catch (Exception ex) {
               StringUtils.logError(ex);
            }
         }
      }
      return xcodes;
   }

   @Override
   public String toString() {
      // Because the getters are used, the combined symbols are shown here and may be null for
      // objects built from a symbol only.
      return "conid=" + getConid() + ", symbol=" + getSymbol() + "-"
         + getStrike() + "/" + getSourceType() + "@" + getCombinedSymbols();
   }

   private static final String EXPIRY_SUFFIX = "/EXP";
   /**
    * Field numbers are kept as strings, and a repeated entry collapses in the set.
    */
   public static final Set<String> KNOWN_CODES =
      new HashSet<String>(Arrays.asList(new String[] { "55", "6457", "306",
            "8113", "310", "6445", "6453", "6454", "6503", "6443", "6444",
            "6004", "55", "6078", "6070", "6071", "6072", "6073", "6074",
            "6451", "6775", "6776", "6777", "6778", "6779", "6587", "6588",
            "6589", "6655", "6654", "6657", "6658", "6653", "15", "6632",
            "6633", "6634", "6635", "6739", "6971", "6997", "8118", "8119",
            "8120", "8121", "8122", "8123", "8124", "6523", "6470", "8179",
            "8424"}));

   /**
    * The only attribute field parsed by default; subclasses supply others through getAttributeIds.
    */
   private static final int[] ATTRIBUTE_IDS = {
         6775, };
}
