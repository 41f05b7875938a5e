/*
 * Maps accounts to destinations in insertion order, with a fallback for any account that has no
 * entry. It also carries a routing-available flag that stays null while unknown. Callers fill it
 * with put and setFallback, then query it with find.
 */
package feature.destination;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The routing answer for an order: the destination per account, a fallback for accounts not
 * listed, and whether routing is available.
 */
public class Destination2 implements DefinitionSource {

    private final Map<String, Destination> byAccount = new LinkedHashMap<>();
    private Destination fallback;
    private Boolean available;

    public Destination2() {
    }

    public Destination2(Destination fallback, Boolean available) {
        this.fallback = fallback;
        this.available = available;
    }

    public void put(String account, Destination destination) {
        byAccount.put(account, destination);
    }

    public void setFallback(Destination fallback) {
        this.fallback = fallback;
    }

    @Override
    public Destination find(String account) {
        // A null account, an unmapped account, or one mapped to null all get the fallback, which
        // may itself be null.
        Destination d = account != null ? byAccount.get(account) : null;
        return d != null ? d : fallback;
    }

    @Override
    public Boolean getAvailable() {
        return available;
    }

    public void setAvailable(Boolean available) {
        this.available = available;
    }

    public Map<String, Destination> getDestinations() {
        // Hands out a copy, so edits to it leave find unchanged.
        return new LinkedHashMap<>(byAccount);
    }
}
