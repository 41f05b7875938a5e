package jclient;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The display filters switched on in the session (by the filter object that decides what a page
 * shows); pages ask whether theirs is on.
 */
public class FilterRegistry {

    private final Set<Object> enabled = ConcurrentHashMap.newKeySet();

    public void enable( Object filter) {
        if ( filter != null) {
            enabled.add( filter);
        }
    }

    public void disable( Object filter) {
        if ( filter != null) {
            enabled.remove( filter);
        }
    }

    /** Whether the filter is switched on. */
    public boolean matches( Object filter) {
        return filter != null && enabled.contains( filter);
    }
}
