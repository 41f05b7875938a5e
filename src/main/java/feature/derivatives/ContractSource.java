/*
 * Interns the identities of underlying contracts, so that an equal conid, symbol, asset type and
 * exchange always yield one shared instance from a static, unbounded cache. The factory methods
 * build a candidate, look it up under the cache lock, store it when absent and stamp its access
 * time. The keys, the description and the hash are computed once in the constructor from the
 * upper-cased symbol. acquire and release keep a reference count; while it is above zero,
 * getLastAccessTime reports the current time instead of the stored stamp.
 */
package feature.derivatives;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicInteger;

import jclient.ClientContext;
import jclient.Contract2;

import jfix.ColumnFilter;
import jfix.ConidExchangePair;

import jsecdef.DerivativeCacheEntry;

import jutils.StringJoiner2;
import jutils.StringUtils;
import jutils.thread.Cache;
import jutils.thread.Cacheable;

public class ContractSource implements Cacheable, Comparable<ContractSource> {
  private static final String SEPARATOR = "|";
  protected static final int MAX_ID = Integer.MAX_VALUE;

  /**
   * Returns null when the registry has no contract for the conid; otherwise interns the registry
   * contract's conid, symbol, type and exchange.
   */
  static ContractSource fromConid(int conid) {
    Contract2 contract = getClient().getContractRegistry().findByConid(conid);
    return (contract != null)
        ? intern(contract.getConid(), contract.getSymbol(), contract.getType(), contract.getExchange())
        : null;
  }

  /**
   * An empty symbol on the entry is replaced by its alternate symbol before interning.
   */
  static ContractSource fromContract(DerivativeCacheEntry entry) {
    return intern(entry.getConid(),
                  StringUtils.isEmpty(entry.getSymbol())
                      ? entry.getAlternateSymbol()
                      : entry.getSymbol(),
                  entry.getType(),
                  entry.getExchange());
  }

  /**
   * A fresh candidate is built on every call, but an equal cached instance wins. Because equals
   * and hashCode cover the same four fields, callers that pass equal fields get the identical
   * object back. Every hit or insert refreshes the returned instance's access time.
   */
  public static ContractSource intern(int conid, String symbol, ColumnFilter assetType, String exchange) {
    ContractSource result;
    ContractSource candidate = new ContractSource(conid, symbol, assetType, exchange);
    // The lookup, the insert and the touch run under one lock, so two threads interning equal
    // candidates at once cannot both insert, and both receive the same instance.
    synchronized (CACHE) {
      result = CACHE.get(candidate);
      if (result == null) {
        CACHE.put(candidate, candidate);
        result = candidate;
      }
      result.touch();
    }
    return result;
  }

  /** As intern, with the asset type given by its security type code. */
  public static ContractSource intern(int conid, String symbol, String secType, String exchange) {
    return intern(conid, symbol, ColumnFilter.parse(secType), exchange);
  }

  public static ContractSource fromClientContract(Contract2 contract) {
    return ContractSource.fromConid(contract.getLookupId());
  }

  /** Same as fromClientContract. */
  public static ContractSource from(Contract2 contract) {
    return fromClientContract(contract);
  }

  /** Same as fromClientContract. */
  public static ContractSource of(Contract2 contract) {
    return fromClientContract(contract);
  }

  /** Same as fromContract: the source of a derivative cache entry. */
  public static ContractSource fromEntry(DerivativeCacheEntry entry) {
    return fromContract(entry);
  }

  private static ClientContext getClient() {
    return ClientContext.getInstance();
  }

  private final String description;
  private final String shortKey;
  private final ColumnFilter assetType;
  private final ColumnFilter resolvedType;
  private final String lookupKey;
  private final int conid;
  private String symbol;
  private final String exchange;
  private final ConidExchangePair conidExchangePair;
  /**
   * Computed once from conid, exchange, asset type and symbol, the same fields equals compares, so
   * equal sources always share a hash.
   */
  private int hash;
  private long lastAccessTime;
  private static final Cache<ContractSource, ContractSource> CACHE = new ContractCache();

  /**
   * @return the symbol
   */
  public String getSymbol() {
    return symbol;
  }

  /** The key derivative requests name the underlying by: its contract id, else its symbol. */
  public String getUnderlyingKey() {
    // A conid of zero, a negative conid or MAX_ID counts as no id. For example, conid 12345 gives
    // "12345", while conid 0 with symbol ABC gives "ABC".
    return conid > 0 && conid != MAX_ID ? String.valueOf(conid) : symbol;
  }

  /**
   * The derivative type listed directly on the source: options on futures for a future, futures
   * for an index, a commodity or a currency, options for anything else.
   */
  public ColumnFilter getDerivativeType() {
    if (assetType == ColumnFilter.FUTURE) {
      return ColumnFilter.FUTURE_OPTION;
    }
    // The null check keeps the code lookup from failing when there is no asset type; such a source
    // falls through to OPTION.
    if (assetType == ColumnFilter.INDEX || assetType == ColumnFilter.CASH || "CMDTY".equals(assetType == null ? null : assetType.getCode())) {
      return ColumnFilter.FUTURE;
    }
    return ColumnFilter.OPTION;
  }

  /** The name shown for the source: its symbol. */
  public String getName() {
    return getSymbol();
  }

  /** The security type of the source; same as getAssetType. */
  public ColumnFilter getSecType() {
    return assetType;
  }

  /**
   * @return the assetType
   */
  public ColumnFilter getAssetType() {
    return assetType;
  }

  /**
   * @return the resolvedType
   */
  public ColumnFilter getResolvedType() {
    return resolvedType;
  }

  /**
   * @return the exchange
   */
  public String getExchange() {
    return exchange;
  }

  /**
   * @return the conId
   */
  public int getConid() {
    return conid;
  }

  /**
   * @return the conidExchangePair
   */
  public ConidExchangePair getConidExchangePair() {
    return conidExchangePair;
  }

  public boolean hasSymbol() {
    // Both parts are required: a non-empty symbol with conid 0 still reports false.
    return StringUtils.isNotEmpty(symbol) && conid > 0;
  }

  /**
   * @return the lookupKey
   */
  String getLookupKey() {
    return lookupKey;
  }

  public static String buildKey(int conid, String symbol, ColumnFilter assetType, String exchange, boolean includeExchange) {
    // Lays out the conid, symbol, asset type code, exchange (null becomes empty) and the flag,
    // with the separator between each one. assetType must not be null, since its code is read
    // directly.
    return StringJoiner2.join(new Serializable[] {conid, SEPARATOR, symbol, SEPARATOR, assetType.code(), SEPARATOR, StringUtils.nullToEmpty(exchange), SEPARATOR, includeExchange});
  }

  /** The text an instrument describes itself with; the same fields and layout as buildKey. */
  public static String format(int conid, String symbol, ColumnFilter assetType, String exchange, boolean includeExchange) {
    return buildKey(conid, symbol, assetType, exchange, includeExchange);
  }

  @Override
  public int hashCode() {
    return hash;
  }

  @Override
  public String toString() {
    return description;
  }

  private final AtomicInteger refCount = new AtomicInteger();

  private ContractSource(int conid, String symbol, ColumnFilter assetType, String exchange) {
    // The symbol is normalized to upper case, with null becoming empty, so "abc" and "ABC" intern
    // to the same instance.
    this.conid = conid;
    this.symbol = StringUtils.nullToEmpty(symbol).toUpperCase();
    this.assetType = assetType;
    // Only exchange-bound sources carry their exchange as a lookup key; every other source gets an
    // empty one.
    this.lookupKey = assetType == ColumnFilter.EXCHANGE_BOUND
        ? StringUtils.nullToEmpty(exchange)
        : "";
    this.exchange = exchange;
    // Built with an empty exchange, so sources that differ only by exchange share this key, while
    // description keeps the exchange.
    this.shortKey = buildKey(conid, this.symbol, assetType, "", false);
    this.description = buildKey(conid, this.symbol, assetType, this.exchange, false);
    this.hash = StringUtils.hashOf(new Comparable[] {this.conid,
                                                     this.exchange,
                                                     this.assetType,
                                                     this.symbol});
    this.conidExchangePair = new ConidExchangePair(conid, this.exchange);
    // The resolved type has two outcomes only: the exchange-bound base for EXCHANGE_BOUND sources
    // and the default base for all others.
    this.resolvedType = this.assetType == ColumnFilter.EXCHANGE_BOUND
        ? ColumnFilter.EXCHANGE_BOUND_BASE
        : ColumnFilter.DEFAULT_BASE;

  }

  public String keyFor(String exchangesForOptions) {
    // With no option exchanges, this is the exchange-free short key. Otherwise the key is rebuilt
    // as EXCHANGE_BOUND with the given exchanges as its exchange, and the flag is true unless the
    // source is itself exchange-bound.
    return StringUtils.isEmpty(exchangesForOptions)
        ? shortKey
        : buildKey(conid, symbol, ColumnFilter.EXCHANGE_BOUND, exchangesForOptions, assetType != ColumnFilter.EXCHANGE_BOUND);
  }

  private void touch() {
    // Called only from intern, while the cache lock is held.
    lastAccessTime = System.currentTimeMillis();
  }

  // While acquired, the entry counts as accessed right now.
  public long getLastAccessTime() {
    // A source that is still acquired always looks freshly used, whatever its stored stamp says.
    return refCount.get() > 0
        ? System.currentTimeMillis()
        : lastAccessTime;
  }

  @Override
  public Comparable<ContractSource> asComparable() {
    return this;
  }

  public void onEvict() {
  }

  @Override
  public int compareTo(ContractSource other) {
    int result;

    // Orders by asset type, then symbol, then exchange with null treated as empty, and finally by
    // conid.
    result = assetType.compareTo(other.assetType);
    if (result == 0) {
      result = symbol.compareTo(other.symbol);
    }
    if (result == 0) {
      result = StringUtils.nullToEmpty(exchange).compareTo(StringUtils.nullToEmpty(other.exchange));
    }
    if (result == 0) {
      result = conid - other.conid;
    }
    return result;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o)
      return true;
    if ((o == null) || (getClass() != o.getClass()))
      return false;
    ContractSource other = (ContractSource) o;

    // The exchanges are compared with a null-aware helper and the asset types by identity; these
    // are the same fields that the hash uses.
    return (this.conid == other.conid) && StringUtils.areEqual(exchange, other.exchange)
           && (StringUtils.areEqual(symbol, other.symbol))
           && (assetType == other.assetType);
  }

  void acquire() {
    // Each acquire should be paired with a release, since any count left above zero keeps the
    // access time pinned to now.
    refCount.incrementAndGet();
  }

  void release() {
    refCount.decrementAndGet();
  }

}
