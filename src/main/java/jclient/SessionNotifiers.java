package jclient;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.function.IntConsumer;

/**
 * Session-wide notices: a corporate action was applied to a contract id, a contract changed, and
 * the caches built from contract data must be cleared.
 */
public class SessionNotifiers {

    private final CorpActions corpActions = new CorpActions();
    private final Contracts contracts = new Contracts();
    private final Caches caches = new Caches();

    public CorpActions corpActions() {
        return corpActions;
    }

    public Contracts contracts() {
        return contracts;
    }

    public Caches caches() {
        return caches;
    }

    /** Told the ids of contracts a corporate action was applied to. */
    public static final class CorpActions {
        private final List<IntConsumer> listeners = new CopyOnWriteArrayList<>();

        public void addListener(IntConsumer listener) {
            if (listener != null) {
                listeners.add(listener);
            }
        }

        public void removeListener(IntConsumer listener) {
            listeners.remove(listener);
        }

        public void update(int conid) {
            for (IntConsumer l : listeners) {
                l.accept(conid);
            }
        }
    }

    /** Told the contracts whose data changed. */
    public static final class Contracts {
        private final List<Consumer<Contract2>> listeners = new CopyOnWriteArrayList<>();

        public void addListener(Consumer<Contract2> listener) {
            if (listener != null) {
                listeners.add(listener);
            }
        }

        public void removeListener(Consumer<Contract2> listener) {
            listeners.remove(listener);
        }

        public void changed(Contract2 contract) {
            for (Consumer<Contract2> l : listeners) {
                l.accept(contract);
            }
        }
    }

    /** The caches of contract data; clear() empties every registered one. */
    public static final class Caches {
        private final List<Runnable> clearers = new CopyOnWriteArrayList<>();

        /** Registers how to clear one cache. */
        public void register(Runnable clearer) {
            if (clearer != null) {
                clearers.add(clearer);
            }
        }

        public void unregister(Runnable clearer) {
            clearers.remove(clearer);
        }

        public void clear() {
            for (Runnable r : clearers) {
                r.run();
            }
        }
    }
}
