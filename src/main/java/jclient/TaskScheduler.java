package jclient;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.SwingUtilities;

/** Work the session runs later on the Swing thread, in queues that coalesce tasks by key. */
public class TaskScheduler {

    /**
     * A queue of Swing-thread tasks keyed by what they work on: a task submitted for a key replaces
     * the one still waiting for the same key, so only the latest runs.
     */
    public static final class KeyedQueue {
        private final Map<Object, Runnable> pending = new ConcurrentHashMap<>();

        public void submit( Object key, Runnable task) {
            if ( key == null || task == null) {
                return;
            }
            if ( pending.put( key, task) == null) {
                SwingUtilities.invokeLater( () -> {
                    Runnable latest = pending.remove( key);
                    if ( latest != null) {
                        latest.run();
                    }
                });
            }
        }

        /** Drops the task waiting for the key, if any. */
        public void cancel( Object key) {
            if ( key != null) {
                pending.remove( key);
            }
        }

        public boolean isPending( Object key) {
            return key != null && pending.containsKey( key);
        }
    }

    private final KeyedQueue layoutQueue = new KeyedQueue();

    /** Queue of column layout updates, keyed by the layout they change. */
    public KeyedQueue getLayoutQueue() {
        return layoutQueue;
    }
}
