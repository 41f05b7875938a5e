package trader.common;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import jclient.Contract2;
import jclient.ExchangeRoute;

/** The market depth selectors of a book, in the order they were added. */
public class GatewayFrame {
    private final List<ItemList> selectors = new ArrayList<>();

    public synchronized void add(ItemList selector) {
        selectors.add(selector);
    }

    /** All selectors, as a copy that may be walked while the set changes. */
    public synchronized List<ItemList> getAll() {
        return new ArrayList<>(selectors);
    }

    /** The first selector added; null when there is none. */
    public synchronized ItemList getFirst() {
        return selectors.isEmpty() ? null : selectors.get(0);
    }

    /** The selector of the route (same contract id and exchange); null when there is none. */
    public synchronized ItemList get(ExchangeRoute route) {
        if (route == null) {
            return null;
        }
        for (ItemList selector : selectors) {
            ExchangeRoute own = selector.getRoute();
            if (own != null && own.getConid() == route.getConid()
                    && String.valueOf(own.getExchange()).equalsIgnoreCase(String.valueOf(route.getExchange()))) {
                return selector;
            }
        }
        return null;
    }

    /** The selector whose route contract has the key; null when there is none. */
    public synchronized ItemList get(String key) {
        if (key == null) {
            return null;
        }
        for (ItemList selector : selectors) {
            if (key.equals(selector.getKey())) {
                return selector;
            }
        }
        return null;
    }

    public synchronized void clear() {
        selectors.clear();
    }

    /** Adds the route contracts of all selectors that have one (their top of book is wanted). */
    public synchronized void collectTop(Set<Contract2> into) {
        for (ItemList selector : selectors) {
            if (selector.getSource() != null) {
                into.add(selector.getSource());
            }
        }
    }

    /** Adds the route contracts of the enabled selectors (their full depth is wanted). */
    public synchronized void collectDeep(Set<Contract2> into) {
        for (ItemList selector : selectors) {
            if (selector.isEnabled() && selector.getSource() != null) {
                into.add(selector.getSource());
            }
        }
    }

    @Override
    public synchronized String toString() {
        return selectors.toString();
    }
}
