package feature.derivatives;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;

import jclient.ClientContext;

import jfix.ColumnFilter;
import jfix.DerivativeInstrument;
import jfix.InstrumentKey;

import jsecdef.DerivativeCacheEntry;
import jsecdef.SecdefResponse;

import jutils.StringUtils;

/**
 * Collects the derivatives of one underlying while they are requested: the request status of each
 * derivative type, the responses, the sorted contracts and the error, and hands the finished
 * cache to every callback that asked for it. One sink is kept per underlying by the dispatcher, so
 * later callers get the cache that is already loaded.
 */
class DerivativeSink {
  private final DerivativeDispatcher dispatcher;
  private final ContractSource underlying;
  /** Status of each registered type, in registration order. */
  private final Map<ColumnFilter, RequestStatus> statuses = new LinkedHashMap<ColumnFilter, RequestStatus>();
  /** Types for which data arrived. */
  private final Set<ColumnFilter> typesWithData = new HashSet<ColumnFilter>();
  private final Map<ColumnFilter, SortedSet<DerivativeContract>> sortedOptions = new EnumMap<ColumnFilter, SortedSet<DerivativeContract>>(ColumnFilter.class);
  private final Map<ColumnFilter, SecdefResponse> rawDerivatives = new EnumMap<ColumnFilter, SecdefResponse>(ColumnFilter.class);
  private final Map<ColumnFilter, List<String>> symbolLists = new EnumMap<ColumnFilter, List<String>>(ColumnFilter.class);
  private final Map<ColumnFilter, List<DerivativeInstrument>> instruments = new EnumMap<ColumnFilter, List<DerivativeInstrument>>(ColumnFilter.class);
  private final List<DerivativeCacheEntry> derivatives = new ArrayList<DerivativeCacheEntry>();
  private final List<DerivativeCacheCallback> callbacks = new CopyOnWriteArrayList<DerivativeCacheCallback>();
  private DerivativeRequestManager requestManager;
  private DerivativeCache cache;
  private String expiries;
  private String error;
  private boolean requesting;

  DerivativeSink(DerivativeDispatcher dispatcher, ContractSource underlying) {
    this.dispatcher = dispatcher;
    this.underlying = underlying;
  }

  ContractSource getUnderlying() {
    return underlying;
  }

  /**
   * Adds the callback. A loaded cache answers it at once and false is returned; while a request is
   * under way it waits for that one and false is returned; otherwise true tells the caller to
   * start the request.
   */
  boolean addCallback(DerivativeCacheCallback listener, LightWeightDerivativeRequestManager$DerivativeCacheType cacheType) {
    DerivativeCache loaded;
    synchronized (this) {
      loaded = cache;
      if (loaded == null) {
        if (listener != null) {
          callbacks.add(listener);
        }
        if (requesting) {
          return false;
        }
        requesting = true;
        error = null;
        return true;
      }
    }
    if (listener != null) {
      listener.onReady(loaded);
    }
    return false;
  }

  /** The request manager of this underlying, made on first use. */
  synchronized DerivativeRequestManager requestManager(DerivativeDispatcher owner) {
    if (requestManager == null) {
      requestManager = new DerivativeRequestManager(owner, underlying, this);
    }
    return requestManager;
  }

  synchronized void registerType(ColumnFilter type) {
    if (!statuses.containsKey(type)) {
      statuses.put(type, RequestStatus.INIT);
    }
  }

  synchronized void markPending(ColumnFilter type) {
    statuses.put(type, RequestStatus.PENDING_REQUEST);
  }

  synchronized void markRequestSent(ColumnFilter type) {
    statuses.put(type, RequestStatus.REQUEST_SENT);
  }

  synchronized void markCompleted(ColumnFilter type) {
    statuses.put(type, RequestStatus.COMPLETED);
  }

  synchronized void markAllCompleted() {
    for (Map.Entry<ColumnFilter, RequestStatus> entry : statuses.entrySet()) {
      entry.setValue(RequestStatus.COMPLETED);
    }
  }

  /** Whether every registered type has been answered; true when none is registered. */
  synchronized boolean allCompleted() {
    for (RequestStatus status : statuses.values()) {
      if (status != RequestStatus.COMPLETED) {
        return false;
      }
    }
    return true;
  }

  /** A copy of the type statuses, safe to iterate while requests go on. */
  synchronized Collection<Map.Entry<ColumnFilter, RequestStatus>> statusEntries() {
    return new ArrayList<Map.Entry<ColumnFilter, RequestStatus>>(new LinkedHashMap<ColumnFilter, RequestStatus>(statuses).entrySet());
  }

  /** Whether sorted contracts of the type are held. */
  synchronized boolean isLoaded(ColumnFilter type) {
    SortedSet<DerivativeContract> set = sortedOptions.get(type);
    return set != null && !set.isEmpty();
  }

  /**
   * The types answered without any data. Definitions received for a type (kept by addDerivative)
   * count as its data, since they arrive before the sorted contracts are built from them.
   */
  synchronized Set<ColumnFilter> failedTypes() {
    Set<ColumnFilter> failed = new HashSet<ColumnFilter>();
    for (Map.Entry<ColumnFilter, RequestStatus> entry : statuses.entrySet()) {
      if (entry.getValue() == RequestStatus.COMPLETED && !typesWithData.contains(entry.getKey())
          && !hasDerivativeOf(entry.getKey())) {
        failed.add(entry.getKey());
      }
    }
    return failed;
  }

  /** Whether a definition of the security type was received; aliases of one type count as one. */
  private boolean hasDerivativeOf(ColumnFilter type) {
    ColumnFilter secType = type == null ? null : type.getSecType();
    for (DerivativeCacheEntry entry : derivatives) {
      ColumnFilter kind = entry.getKind();
      if (kind == type || (secType != null && kind != null && kind.getSecType() == secType)) {
        return true;
      }
    }
    return false;
  }

  /** Whether a cache was loaded before, so its data can be shown while it is refreshed. */
  synchronized boolean hasCachedData() {
    return cache != null && !cache.isEmpty();
  }

  synchronized boolean isReady() {
    return cache != null;
  }

  synchronized void setExpiries(String expiries) {
    this.expiries = expiries;
  }

  synchronized void setError(String error) {
    this.error = error;
  }

  synchronized void addInstrument(ColumnFilter type, DerivativeInstrument instrument) {
    List<DerivativeInstrument> list = instruments.get(type);
    if (list == null) {
      list = new ArrayList<DerivativeInstrument>();
      instruments.put(type, list);
    }
    list.add(instrument);
    typesWithData.add(type);
  }

  synchronized void addDerivative(DerivativeCacheEntry entry) {
    derivatives.add(entry);
  }

  synchronized void storeRawDerivatives(Map<ColumnFilter, SecdefResponse> raw, Map<ColumnFilter, List<String>> symbols) {
    rawDerivatives.putAll(raw);
    symbolLists.putAll(symbols);
    for (Map.Entry<ColumnFilter, SecdefResponse> entry : raw.entrySet()) {
      if (entry.getValue() != null && !entry.getValue().getEntries().isEmpty()) {
        typesWithData.add(entry.getKey());
      }
    }
  }

  synchronized void storeSortedOptions(Map<ColumnFilter, SortedSet<DerivativeContract>> options) {
    for (Map.Entry<ColumnFilter, SortedSet<DerivativeContract>> entry : options.entrySet()) {
      sortedOptions.put(entry.getKey(), new TreeSet<DerivativeContract>(entry.getValue()));
      if (!entry.getValue().isEmpty()) {
        typesWithData.add(entry.getKey());
      }
    }
  }

  /** Fails the request: every waiting callback gets the message. */
  void onError(String message) {
    setError(message);
    publish();
  }

  /**
   * Ends the request: with contracts the waiting callbacks get the new cache, otherwise the error
   * (or "no derivatives returned"). Callbacks are answered once and then dropped.
   */
  void publish() {
    DerivativeCache published = null;
    String failure;
    List<DerivativeCacheCallback> waiting;
    synchronized (this) {
      requesting = false;
      failure = error;
      if (!sortedOptions.isEmpty() || !derivatives.isEmpty()) {
        Map<ColumnFilter, SortedSet<DerivativeContract>> copy = new EnumMap<ColumnFilter, SortedSet<DerivativeContract>>(ColumnFilter.class);
        for (Map.Entry<ColumnFilter, SortedSet<DerivativeContract>> entry : sortedOptions.entrySet()) {
          copy.put(entry.getKey(), Collections.unmodifiableSortedSet(new TreeSet<DerivativeContract>(entry.getValue())));
        }
        cache = published = new DerivativeCache(this, copy, new ArrayList<DerivativeCacheEntry>(derivatives));
      } else if (failure == null) {
        failure = "no derivatives returned";
      }
      waiting = new ArrayList<DerivativeCacheCallback>(callbacks);
      callbacks.clear();
    }
    for (DerivativeCacheCallback callback : waiting) {
      if (published != null) {
        callback.onReady(published);
      } else {
        callback.fail(failure);
      }
    }
  }

  /** The contract the sink holds for the key, by its code; null when there is none. */
  private synchronized DerivativeContract findContract(InstrumentKey key) {
    for (SortedSet<DerivativeContract> set : sortedOptions.values()) {
      for (DerivativeContract contract : set) {
        if (StringUtils.safeEquals(contract.getCode(), key.getCode())) {
          return contract;
        }
      }
    }
    return null;
  }

  /**
   * Whether the instrument passes all filters: the contract held for it must match each one. With
   * no filters every key passes; a key the sink does not hold passes only then.
   */
  static boolean acceptsKey(DerivativeSink sink, InstrumentKey key, Filter2[] filters) {
    if (filters == null || filters.length == 0) {
      return true;
    }
    DerivativeContract contract = sink.findContract(key);
    return contract != null && DerivativeRequestBuilder.matchesAll(contract, filters);
  }

  /** The same as acceptsKey, with the filters first. */
  static boolean filtersAccept(DerivativeSink sink, Filter2[] filters, InstrumentKey key) {
    return acceptsKey(sink, key, filters);
  }

  /** The client the sink's requests go through. */
  static ClientContext getContext(DerivativeSink sink) {
    return DerivativeDispatcher.client();
  }
}
