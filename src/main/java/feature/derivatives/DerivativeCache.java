package feature.derivatives;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import jalrotor.models.Callback;

import jfix.ColumnFilter;

import jsecdef.ColumnIdEnum;
import jsecdef.DerivativeCacheEntry;
import jsecdef.OrderBatch;

import jutils.StringUtils;

/**
 * The derivatives of one underlying as loaded: the partial contracts of each derivative type,
 * sorted. Callers pick contracts from it and have their full definitions requested from the
 * server; the answers come back as one batch.
 */
public class DerivativeCache {
  private final DerivativeSink sink;
  private final Map<ColumnFilter, SortedSet<DerivativeContract>> contractsByType;
  private final List<DerivativeCacheEntry> entries;

  DerivativeCache(DerivativeSink sink, Map<ColumnFilter, SortedSet<DerivativeContract>> contractsByType,
      List<DerivativeCacheEntry> entries) {
    this.sink = sink;
    this.contractsByType = contractsByType;
    this.entries = Collections.unmodifiableList(entries);
  }

  /** Whether the cache holds no contract at all. */
  public boolean isEmpty() {
    for (SortedSet<DerivativeContract> set : contractsByType.values()) {
      if (!set.isEmpty()) {
        return false;
      }
    }
    return entries.isEmpty();
  }

  /** The contracts of the type (aliases of one security type count as the same), sorted. */
  public Collection<DerivativeContract> getContracts(ColumnFilter type) {
    SortedSet<DerivativeContract> result = new TreeSet<DerivativeContract>();
    for (Map.Entry<ColumnFilter, SortedSet<DerivativeContract>> entry : contractsByType.entrySet()) {
      if (sameType(entry.getKey(), type)) {
        result.addAll(entry.getValue());
      }
    }
    return result;
  }

  private static boolean sameType(ColumnFilter a, ColumnFilter b) {
    return a == b || (a != null && b != null && a.getSecType() == b.getSecType());
  }

  /** Every contract of the cache; these hold only what the chain listed, not full definitions. */
  public Collection<DerivativeContract> getPartialContracts() {
    SortedSet<DerivativeContract> result = new TreeSet<DerivativeContract>();
    for (SortedSet<DerivativeContract> set : contractsByType.values()) {
      result.addAll(set);
    }
    return result;
  }

  /**
   * Requests the full definitions of the contracts of the type that fall in the expiry range and
   * the price limits; the callback gets them as one batch.
   */
  public void request(ColumnFilter type, ExpiryRange expiries, Limits limits, Callback<OrderBatch> callback) {
    resolveContracts(getContracts(type), null, expiries, limits, callback);
  }

  /**
   * Requests the full definitions of the contracts of the side whose symbol and expiry match (an
   * empty symbol or expiry matches any) and that pass every filter.
   */
  public void requestDerivatives(ColumnFilter side, String symbol, String expiry, Callback<OrderBatch> callback,
      Filter2... filters) {
    List<DerivativeContract> selected = new ArrayList<DerivativeContract>();
    for (DerivativeContract contract : getContracts(side)) {
      if (StringUtils.isNotEmpty(symbol) && !symbol.equals(contract.getSymbol()) && !symbol.equals(contract.getUnderlying())) {
        continue;
      }
      if (StringUtils.isNotEmpty(expiry) && (contract.getExpiry() == null || !expiry.equals(contract.getExpiry().toExpiryString()))) {
        continue;
      }
      if (DerivativeRequestBuilder.matchesAll(contract, filters)) {
        selected.add(contract);
      }
    }
    submit(selected, callback);
  }

  /**
   * Requests the full definitions of those contracts that trade on the exchange (any when it is
   * empty), fall in the expiry range and have a price within the limits.
   */
  public void resolveContracts(Collection<DerivativeContract> contracts, String exchange, ExpiryRange expiries,
      Limits limits, Callback<OrderBatch> callback) {
    List<DerivativeContract> selected = new ArrayList<DerivativeContract>();
    for (DerivativeContract contract : contracts) {
      if (StringUtils.isNotEmpty(exchange)
          && !StringUtils.safeEquals(exchange, contract.getColumnValue(ColumnIdEnum.exchange, false))) {
        continue;
      }
      if (expiries != null && !expiries.isActiveAt(contract)) {
        continue;
      }
      if (limits != null && !limits.containsQuote(contract)) {
        continue;
      }
      selected.add(contract);
    }
    submit(selected, callback);
  }

  /** Sends the requests of the contracts; with none the callback gets an empty batch at once. */
  private void submit(Collection<DerivativeContract> contracts, Callback<OrderBatch> callback) {
    if (contracts.isEmpty()) {
      callback.execute(new OrderBatch());
      return;
    }
    DerivativeRequestBuilder.submit(sink, contracts, callback);
  }

  @Override
  public String toString() {
    return "DerivativeCache[" + sink.getUnderlying() + ", " + getPartialContracts().size() + " contracts]";
  }
}
