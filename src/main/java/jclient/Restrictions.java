package jclient;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The contracts some accounts of the session may not trade, and which accounts those are. */
public class Restrictions {

    private final Map<Integer, List<String>> restricted = new ConcurrentHashMap<>();
    private final Map<String, List<String>> blockedFilters = new ConcurrentHashMap<>();
    private volatile feature.calendars.CalendarAccessState state = feature.calendars.CalendarAccessState.UNKNOWN;

    /** Whether the server lets the session at its restricted data (the company calendar); UNKNOWN until it said. */
    public feature.calendars.CalendarAccessState getState() {
        return state;
    }

    public void setState( feature.calendars.CalendarAccessState state) {
        this.state = state == null ? feature.calendars.CalendarAccessState.UNKNOWN : state;
    }

    /** Some account may not trade the contract. */
    public boolean isRestricted( Contract2 contract) {
        return contract != null && restricted.containsKey( contract.getConid());
    }

    /** The accounts that may not trade the contract; empty when none. */
    public List<String> getRestrictedAccounts( Contract2 contract) {
        if ( contract == null) {
            return Collections.emptyList();
        }
        List<String> accounts = restricted.get( contract.getConid());
        return accounts == null ? Collections.emptyList() : Collections.unmodifiableList( accounts);
    }

    /** Records the accounts the server restricted for the contract id; none lifts the restriction. */
    public void setRestricted( int conid, Collection<String> accounts) {
        if ( accounts == null || accounts.isEmpty()) {
            restricted.remove( conid);
        } else {
            restricted.put( conid, new ArrayList<>( accounts));
        }
    }

    /** The security types the server refused price cap overrides for, by the key of the account. */
    public Map<String, List<String>> getBlockedFilters() {
        return Collections.unmodifiableMap( blockedFilters);
    }

    /** Records that overrides for the security type are refused under the key. */
    public void addBlockedFilter( String key, String filter) {
        if ( key == null || filter == null) {
            return;
        }
        List<String> filters = blockedFilters.computeIfAbsent( key, k -> new java.util.concurrent.CopyOnWriteArrayList<>());
        if ( !filters.contains( filter)) {
            filters.add( filter);
        }
    }
}
