/*
 * Groups derivative contracts by display name, instrument type and expiry, and turns each group
 * into a ContractRequest queued on one RequestBatch, which is flushed after every group is queued.
 * submit is the entry point: it builds the nested grouping and then sends each instrument type's
 * expiry map to submitByUnderlying, submitSingles or submitSpreads, which split further by
 * currency or exchange where needed and build requests through submitGroup. The three select
 * methods work separately: each copies a collection into a TreeSet and returns the contracts in
 * sort order that pass type, expiry, limit and Filter2 checks. All three use matchesAll.
 */
package feature.derivatives;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

import jalrotor.models.Callback;

import jclient.ContractRequest;

import jfix.InstrumentType;

import jsecdef.OrderBatch;

import jutils.StringUtils;

import optionmodel.Expiry;

public class DerivativeRequestBuilder
{
    /**
     * Contracts whose content status query() is false never reach a request. The RequestBatch is
     * still built with the full collection, including the skipped contracts.
     */
    static void submit(final DerivativeSink derivativeSink, final Collection<DerivativeContract> collection, final Callback<OrderBatch> callback) {
        // display name -> instrument type -> expiry -> contracts
        final Map<String, Map<InstrumentType, Map<String, SortedSet<DerivativeContract>>>> hashMap = new HashMap<String, Map<InstrumentType, Map<String, SortedSet<DerivativeContract>>>>();
        for (final DerivativeContract derivativeContract : collection) {
            if (!derivativeContract.getContentStatus().query()) {
                continue;
            }
            Map<InstrumentType, Map<String, SortedSet<DerivativeContract>>> value = hashMap.get(derivativeContract.getDisplayName());
            if (value == null) {
                value = new HashMap<InstrumentType, Map<String, SortedSet<DerivativeContract>>>();
                hashMap.put(derivativeContract.getDisplayName(), value);
            }
            Map<String, SortedSet<DerivativeContract>> value2 = value.get(derivativeContract.getInstrumentType());
            if (value2 == null) {
                value2 = new TreeMap<String, SortedSet<DerivativeContract>>();
                value.put(derivativeContract.getInstrumentType(), value2);
            }
            final Expiry expiry = derivativeContract.getExpiry();
            // A null expiry becomes the "" key, so all contracts without an expiry share one
            // group. Because the map is a TreeMap, that group sorts ahead of non-empty expiry
            // strings.
            final String expiryKey = (expiry == null) ? "" : expiry.toExpiryString();
            SortedSet<DerivativeContract> value3 = value2.get(expiryKey);
            if (value3 == null) {
                // Contracts are ordered by their natural ordering, so two contracts that compare
                // equal collapse into one entry of the group.
                value3 = new TreeSet<DerivativeContract>();
                value2.put(expiryKey, value3);
            }
            value3.add(derivativeContract);
        }
        final RequestBatch requestBatch = new RequestBatch(derivativeSink, collection, callback);
        for (final Map<InstrumentType, Map<String, SortedSet<DerivativeContract>>> map : hashMap.values()) {
            for (final Map.Entry<InstrumentType, Map<String, SortedSet<DerivativeContract>>> entry : map.entrySet()) {
                final Map<String, SortedSet<DerivativeContract>> map2 = entry.getValue();
                // isRequestedByExpiry is tested first, so it takes precedence over the SINGLE
                // check. Every set in map2 belongs to this one instrument type.
                if (entry.getKey().isRequestedByExpiry()) {
                    submitByUnderlying(map2, requestBatch);
                }
                else if (entry.getKey() == InstrumentType.SINGLE) {
                    submitSingles(map2, requestBatch);
                }
                else {
                    submitSpreads(map2, requestBatch);
                }
            }
        }
        // Requests are only queued up to this point; flush runs once, after every group has been
        // enqueued.
        requestBatch.flush();
    }
    
    /**
     * Builds one request per expiry group. MULTI_MARKET groups are also split by currency and then
     * by exchange, and each part becomes its own request. All contracts in the map share one
     * instrument type, so the first contract stands for the whole set. Other types pass "" for
     * currency and exchange.
     */
    private static void submitByUnderlying(final Map<String, SortedSet<DerivativeContract>> map, final RequestBatch requestBatch) {
        for (final Map.Entry<String, SortedSet<DerivativeContract>> entry : map.entrySet()) {
            final SortedSet<DerivativeContract> sortedSet = entry.getValue();
            if (sortedSet.first().getInstrumentType() != InstrumentType.MULTI_MARKET) {
                submitGroup(requestBatch, sortedSet, entry.getKey(), "", "");
                continue;
            }
            for (final Map.Entry<String, SortedSet<DerivativeContract>> entry2 : groupByCurrency(sortedSet).entrySet()) {
                for (final Map.Entry<String, SortedSet<DerivativeContract>> entry3 : groupByExchange(entry2.getValue()).entrySet()) {
                    submitGroup(requestBatch, entry3.getValue(), entry.getKey(), entry2.getKey(), entry3.getKey());
                }
            }
        }
    }
    
    /**
     * Buckets contracts by exchange in a HashMap, so the order in which the caller iterates the
     * buckets is unspecified. Each bucket keeps the contracts' natural ordering.
     */
    private static Map<String, SortedSet<DerivativeContract>> groupByExchange(final SortedSet<DerivativeContract> set) {
        final HashMap<String, SortedSet<DerivativeContract>> hashMap = new HashMap<String, SortedSet<DerivativeContract>>();
        for (final DerivativeContract derivativeContract : set) {
            SortedSet<DerivativeContract> value = hashMap.get(derivativeContract.getExchange());
            if (value == null) {
                value = new TreeSet<DerivativeContract>();
                hashMap.put(derivativeContract.getExchange(), value);
            }
            value.add(derivativeContract);
        }
        return hashMap;
    }
    
    /**
     * Same bucketing as groupByExchange, keyed by currency. It is used by both the MULTI_MARKET
     * path and the spread path.
     */
    private static Map<String, SortedSet<DerivativeContract>> groupByCurrency(final SortedSet<DerivativeContract> set) {
        final HashMap<String, SortedSet<DerivativeContract>> hashMap = new HashMap<String, SortedSet<DerivativeContract>>();
        for (final DerivativeContract derivativeContract : set) {
            SortedSet<DerivativeContract> value = hashMap.get(derivativeContract.getCurrency());
            if (value == null) {
                value = new TreeSet<DerivativeContract>();
                hashMap.put(derivativeContract.getCurrency(), value);
            }
            value.add(derivativeContract);
        }
        return hashMap;
    }
    
    /**
     * The first and last contracts in the set's sort order supply the request's first and last
     * prices. For example, if the set iterates with prices 90, 95 and 100, a price-range type gets
     * firstPrice 90 and lastPrice 100. Display name, instrument type and conId come from the first
     * contract only.
     */
    private static void submitGroup(final RequestBatch requestBatch, final SortedSet<DerivativeContract> set, final String expiry, final String currency, final String exch) {
        final DerivativeContract derivativeContract = set.first();
        final DerivativeContract derivativeContract2 = set.last();
        final InstrumentType instrumentType = derivativeContract.getInstrumentType();
        final double n = derivativeContract.getPrice();
        final double n2 = derivativeContract2.getPrice();
        final ContractRequest contractRequest = new ContractRequest(derivativeContract.getDisplayName(), currency, instrumentType, 0);
        // The conId is set only when the batch is grouped and the type is not NO_CON_ID.
        if (requestBatch.isGrouped() && instrumentType != InstrumentType.NO_CON_ID) {
            contractRequest.setConId(derivativeContract.getConId());
        }
        if (instrumentType.hasPriceRange()) {
            contractRequest.setFirstPrice(n);
            contractRequest.setLastPrice(n2);
        }
        // The exchange is applied only to price-range types and only when StringUtils.hasText
        // accepts exch; in practice a non-empty exch comes only from the MULTI_MARKET split.
        if (instrumentType.hasPriceRange() && StringUtils.hasText(exch)) {
            contractRequest.setExchange(exch);
        }
        // The expiry key is passed through as given. Spread callers pass "", so a spread request
        // with hasExpiry gets an empty expiry.
        if (instrumentType.hasPriceRange() || instrumentType.hasExpiry()) {
            contractRequest.setExpiry(expiry);
        }
        requestBatch.enqueue(contractRequest, set);
    }
    
    /**
     * Builds one request per expiry key, with an empty currency and the first contract's conId,
     * regardless of whether the batch is grouped.
     */
    private static void submitSingles(final Map<String, SortedSet<DerivativeContract>> map, final RequestBatch requestBatch) {
        for (final Map.Entry<String, SortedSet<DerivativeContract>> entry : map.entrySet()) {
            final SortedSet<DerivativeContract> sortedSet = entry.getValue();
            final DerivativeContract derivativeContract = sortedSet.first();
            final ContractRequest contractRequest = new ContractRequest(derivativeContract.getDisplayName(), "", derivativeContract.getInstrumentType(), 0);
            contractRequest.setConId(derivativeContract.getConId());
            contractRequest.setExpiry(entry.getKey());
            requestBatch.enqueue(contractRequest, sortedSet);
        }
    }
    
    /**
     * Ignores the expiry keys. Each expiry set is split only by currency, and every request gets
     * "" as its expiry and exchange.
     */
    private static void submitSpreads(final Map<String, SortedSet<DerivativeContract>> map, final RequestBatch requestBatch) {
        for (final SortedSet<DerivativeContract> set : map.values()) {
            for (final Map.Entry<String, SortedSet<DerivativeContract>> entry : groupByCurrency(set).entrySet()) {
                submitGroup(requestBatch, entry.getValue(), "", entry.getKey(), "");
            }
        }
    }
    
    /**
     * Returns an empty list for an empty input. Otherwise it builds a probe from the first
     * contract with the range's start expiry, the limit and the given type, and scans the tail set
     * from that probe. It keeps price-range contracts that are active in the range, meet the
     * limits and pass every filter.
     */
    public static Collection<DerivativeContract> selectMatching(final Collection<DerivativeContract> collection, final InstrumentType instrumentType, final ExpiryRange expiryRange, final Limits limits, final Filter2... array) {
        final ArrayList<DerivativeContract> list = new ArrayList<DerivativeContract>();
        if (collection.size() <= 0) {
            return list;
        }
        final TreeSet<DerivativeContract> set = new TreeSet<DerivativeContract>(collection);
        final SortedSet<DerivativeContract> set2 = set.tailSet(set.first().withExpiry(expiryRange.getStartExpiry(), limits.getLimit(), instrumentType));
        if (set2 == null) {
            return list;
        }
        if (set2.size() <= 0) {
            return list;
        }
        final Iterator<DerivativeContract> iterator = set2.iterator();
        while (iterator.hasNext()) {
            final DerivativeContract derivativeContract = iterator.next();
            // A contract that fails the type, limit or filter check but is still active in the
            // expiry range is skipped without ending the scan.
            if (derivativeContract.getInstrumentType().hasPriceRange() && expiryRange.isActiveAt(derivativeContract) && limits.matches(derivativeContract) && matchesAll(derivativeContract, array)) {
                list.add(derivativeContract);
                continue;
            }
            // stop at the first contract outside the expiry range
            if (!expiryRange.isActiveAt(derivativeContract)) {
                break;
            }
        }
        return list;
    }
    
    /**
     * Unlike selectMatching, the probe uses 0.0 and SINGLE, and the scan never stops early. Every
     * contract after the probe with an expiry, active in the range and passing all filters is
     * kept.
     */
    public static Collection<DerivativeContract> selectWithFilters(final Collection<DerivativeContract> collection, final ExpiryRange expiryRange, final Filter2... array) {
        final ArrayList<DerivativeContract> list = new ArrayList<DerivativeContract>();
        if (collection.size() <= 0) {
            return list;
        }
        final TreeSet<DerivativeContract> set = new TreeSet<DerivativeContract>(collection);
        final SortedSet<DerivativeContract> set2 = set.tailSet(set.first().withExpiry(expiryRange.getStartExpiry(), 0.0, InstrumentType.SINGLE));
        if (set2 == null) {
            return list;
        }
        if (set2.size() <= 0) {
            return list;
        }
        final Iterator<DerivativeContract> iterator = set2.iterator();
        while (iterator.hasNext()) {
            final DerivativeContract derivativeContract = iterator.next();
            if (!derivativeContract.getInstrumentType().hasExpiry() || !expiryRange.isActiveAt(derivativeContract) || !matchesAll(derivativeContract, array)) {
                continue;
            }
            list.add(derivativeContract);
        }
        return list;
    }
    
    /**
     * The scan stops at the first contract that is not selectable or fails a filter. For example,
     * a sorted A (passes), B (fails), C (passes) returns only [A].
     */
    public static Collection<DerivativeContract> selectFiltered(final Collection<DerivativeContract> collection, final Filter2... array) {
        final ArrayList<DerivativeContract> list = new ArrayList<DerivativeContract>();
        if (collection.size() <= 0) {
            return list;
        }
        final TreeSet<DerivativeContract> set = new TreeSet<DerivativeContract>(collection);
        final Iterator<DerivativeContract> iterator = set.iterator();
        while (iterator.hasNext()) {
            final DerivativeContract derivativeContract = iterator.next();
            if (!derivativeContract.getInstrumentType().isSelectable() || !matchesAll(derivativeContract, array)) {
                break;
            }
            list.add(derivativeContract);
        }
        return list;
    }
    
    /**
     * Stops at the first filter that rejects the contract. With no filters given, it returns true.
     */
    static boolean matchesAll(final DerivativeContract derivativeContract, final Filter2... array) {
        for (final Filter2 filter2 : array) {
            if (!filter2.matches(derivativeContract)) {
                return false;
            }
        }
        return true;
    }
}
