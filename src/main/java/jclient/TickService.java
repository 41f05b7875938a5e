package jclient;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The computed ticks of one contract (values derived on the client, e.g. the dividends expected
 * until expiry), each registered under a key. Listeners hear each tick registered or dropped.
 */
public class TickService {

    /** A value computed for the contract. */
    public interface Tick {
        double getValue();
    }

    /** Told when the tick under a key changes; the tick is null once it is dropped. */
    public interface Listener {
        void onTickChanged( String key, Tick tick);
    }

    private final Map<String, Tick> ticks = new ConcurrentHashMap<>();
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    /** Registers the tick under the key, replacing the one registered there before. */
    public void register( Tick tick, String key) {
        if ( tick == null || key == null) {
            return;
        }
        ticks.put( key, tick);
        fire( key, tick);
    }

    /** Drops the tick under the key; a different tick registered there since stays. */
    public void unregister( Tick tick, String key) {
        if ( key != null && ticks.remove( key, tick)) {
            fire( key, null);
        }
    }

    /** The tick registered under the key; null when there is none. */
    public Tick get( String key) {
        return key == null ? null : ticks.get( key);
    }

    public void addListener( Listener listener) {
        if ( listener != null) {
            listeners.add( listener);
        }
    }

    public void removeListener( Listener listener) {
        listeners.remove( listener);
    }

    private void fire( String key, Tick tick) {
        for ( Listener listener : listeners) {
            listener.onTickChanged( key, tick);
        }
    }
}
