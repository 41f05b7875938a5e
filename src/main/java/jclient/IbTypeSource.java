package jclient;

import java.util.Collection;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import jfix.ColumnFilter;

/** The order types the server allows per security type, as it listed them at login. */
public class IbTypeSource {

    private final Map<ColumnFilter, Set<String>> types = new ConcurrentHashMap<>();

    /** The type names allowed for the security type; empty when the server listed none. */
    public Set<String> typesFor( ColumnFilter secType) {
        if ( secType == null) {
            return Collections.emptySet();
        }
        Set<String> set = types.get( secType);
        return set != null ? Collections.unmodifiableSet( set) : Collections.emptySet();
    }

    /** Replaces the type names allowed for the security type. */
    public void setTypes( ColumnFilter secType, Collection<String> names) {
        Set<String> set = new CopyOnWriteArraySet<>();
        if ( names != null) {
            for ( String n : names) {
                if ( n != null && !n.isEmpty()) {
                    set.add( n.toUpperCase( Locale.ROOT));
                }
            }
        }
        types.put( secType, set);
        cache.clear();
    }

    /** The type names listed for the security type, or null where the server listed none. */
    public Set<String> find( ColumnFilter secType) {
        Set<String> set = secType == null ? null : types.get( secType);
        return set == null || set.isEmpty() ? null : Collections.unmodifiableSet( set);
    }

    /** The order types of one contract, built from the lists of its security type and kept per contract. */
    public final class Cache {
        private final Map<String, syvivio.IbTypes> byContract = new ConcurrentHashMap<>();

        /** The order types for the contract; EMPTY when the server listed none for its security type. */
        public syvivio.IbTypes lookup( ColumnFilter secType, String symbol, String primaryExchange) {
            Set<String> names = typesFor( secType);
            if ( names.isEmpty()) {
                return syvivio.IbTypes.EMPTY;
            }
            String key = secType + "|" + symbol + "|" + primaryExchange;
            return byContract.computeIfAbsent( key, k -> new syvivio.IbTypes( String.join( ",", names)));
        }

        void clear() {
            byContract.clear();
        }
    }

    private final Cache cache = new Cache();

    /** The order types per contract. */
    public Cache getCache() {
        return cache;
    }

    /** Forgets every list, as at logout. */
    public void clear() {
        types.clear();
        cache.clear();
    }
}
