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
    }

    /** The type names listed for the security type, or null where the server listed none. */
    public Set<String> find( ColumnFilter secType) {
        Set<String> set = secType == null ? null : types.get( secType);
        return set == null || set.isEmpty() ? null : Collections.unmodifiableSet( set);
    }

    /** Forgets every list, as at logout. */
    public void clear() {
        types.clear();
    }
}
