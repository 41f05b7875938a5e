package jtable.layout;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The session's layout managers, one for each kind of table, by name.
 */
public class LayoutService {

    /** The name the basket table's layout is saved under. */
    public static final String BASKET = "BasketLayout";

    private final Map<String, LayoutManager> managers = new ConcurrentHashMap<>();

    /** The manager of the named layout; made on first use. */
    public LayoutManager getLayoutManager(String name) {
        return managers.computeIfAbsent(name, LayoutManager::new);
    }

    public LayoutManager getBasketLayoutManager() {
        return getLayoutManager(BASKET);
    }
}
