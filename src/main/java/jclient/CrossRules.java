package jclient;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import jfix.ColumnFilter;

/**
 * The cross order rules of the session as the server sends them: the cross types (CROSS, FACIL,
 * SOLIC) each security type allows, the exchanges crosses go to and the trader tags of the
 * contracts that may be crossed.
 */
public class CrossRules {
    private final Map<ColumnFilter, Set<String>> crossTypes = new ConcurrentHashMap<>();
    private final Map<ColumnFilter, List<String>> exchanges = new ConcurrentHashMap<>();
    private volatile List<String> traderTags = new CopyOnWriteArrayList<>();
    private volatile boolean enabled;
    private volatile boolean iseFacilitation;

    /** The cross types the security type allows; null when it has none. */
    public Set<String> crossTypesFor(ColumnFilter secType) {
        return secType == null ? null : crossTypes.get(secType);
    }

    public void setCrossTypes(ColumnFilter secType, Set<String> types) {
        if (types == null || types.isEmpty()) {
            crossTypes.remove(secType);
        } else {
            crossTypes.put(secType, Collections.unmodifiableSet(new java.util.LinkedHashSet<>(types)));
        }
    }

    /** The exchanges crosses of the security type go to; empty when none. */
    public List<String> exchangesFor(ColumnFilter secType) {
        List<String> list = secType == null ? null : exchanges.get(secType);
        return list == null ? Collections.emptyList() : list;
    }

    public void setExchanges(ColumnFilter secType, List<String> codes) {
        exchanges.put(secType, Collections.unmodifiableList(new java.util.ArrayList<>(codes)));
    }

    /** Tags of the traders whose contracts may be crossed. */
    public List<String> traderTags() {
        return Collections.unmodifiableList(traderTags);
    }

    public void setTraderTags(List<String> tags) {
        List<String> next = new CopyOnWriteArrayList<>();
        if (tags != null) {
            next.addAll(tags);
        }
        traderTags = next;
    }

    /** Crossing is switched on for the session. */
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Facilitation crosses may go to ISE. */
    public boolean allowsIseFacilitation() {
        return iseFacilitation;
    }

    public void setIseFacilitation(boolean allowed) {
        this.iseFacilitation = allowed;
    }
}
