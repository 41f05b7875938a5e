package jclient.page;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jclient.OrderGroups;
import jclient.TickerEntry;
import jclient.WatchlistSource;

import jfix.ConidExchangePair;

/**
 * What a page restore collects per contract: the order rows and the ticker entries that wait for
 * the contract's definition, keyed by contract id and exchange, with the order groups the
 * restored orders belong to. The lists are created on first use and filled by the caller.
 */
public class OrderBook implements jclient.PageContext {

    private final OrderGroups orderGroups;
    private final Map<ConidExchangePair, List<WatchlistSource>> sources = new LinkedHashMap<>();
    private final Map<ConidExchangePair, List<TickerEntry>> entries = new LinkedHashMap<>();

    public OrderBook( OrderGroups orderGroups) {
        this.orderGroups = orderGroups;
    }

    /** The order groups of the restored orders. */
    public OrderGroups getOrderGroups() {
        return orderGroups;
    }

    /** The order rows waiting for the contract; an empty list the first time. */
    public synchronized List<WatchlistSource> getSources( ConidExchangePair contract) {
        List<WatchlistSource> list = sources.computeIfAbsent( contract, k -> new ArrayList<>());
        if ( orderGroups != null) {
            orderGroups.track( contract, list);
        }
        return list;
    }

    /** The ticker entries waiting for the contract; an empty list the first time. */
    public synchronized List<TickerEntry> getEntries( ConidExchangePair contract) {
        return entries.computeIfAbsent( contract, k -> new ArrayList<>());
    }

    /** The contracts something waits for, in the order they were first asked for. */
    public synchronized Set<ConidExchangePair> getContracts() {
        Set<ConidExchangePair> result = new LinkedHashSet<>( sources.keySet());
        result.addAll( entries.keySet());
        return result;
    }

    public synchronized boolean isEmpty() {
        return sources.isEmpty() && entries.isEmpty();
    }

    /** Forgets what waits for the contract, e.g. once its rows are restored. */
    public synchronized void remove( ConidExchangePair contract) {
        sources.remove( contract);
        entries.remove( contract);
    }

    public synchronized void clear() {
        sources.clear();
        entries.clear();
    }
}
