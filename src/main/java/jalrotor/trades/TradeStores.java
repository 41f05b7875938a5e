package jalrotor.trades;

import java.util.Collections;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The trade stores of the session, in the order they were made; the default store is first.
 */
public final class TradeStores {

    private static final CopyOnWriteArrayList<TradeStore> STORES = new CopyOnWriteArrayList<>();

    private TradeStores() {
    }

    /** Lists the store; a store is listed once. */
    static void register(TradeStore store) {
        STORES.addIfAbsent(store);
    }

    /** Takes the store off the list. */
    public static void remove(TradeStore store) {
        if (store != TradeStore.getDefault()) {
            STORES.remove(store);
        }
    }

    /** The stores, first the default one. */
    public static java.util.List<TradeStore> all() {
        TradeStore.getDefault();
        return Collections.unmodifiableList(STORES);
    }
}
