package jclient.record;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import app.marketdata.MarketDataType;

/**
 * The market data kinds requested for a book with their state (on or off, or a reject state), and
 * the access changes told to the book's listeners.
 */
public class MarketDataFlags {

    private final Map<MarketDataType, Object> values = new EnumMap<>( MarketDataType.class);
    private final List<Consumer<IAccessLevelListener.Action>> listeners = new CopyOnWriteArrayList<>();
    private volatile IAccessLevelListener.Action lastAction;

    /** Sets the state of the kind; null clears it. */
    public synchronized void set( MarketDataType type, Object value) {
        if ( value == null) {
            values.remove( type);
        } else {
            values.put( type, value);
        }
    }

    public synchronized Object get( MarketDataType type) {
        return values.get( type);
    }

    /** The kind is requested: its state is Boolean.TRUE. */
    public synchronized boolean isOn( MarketDataType type) {
        return Boolean.TRUE.equals( values.get( type));
    }

    public void addActionListener( Consumer<IAccessLevelListener.Action> listener) {
        if ( listener != null) {
            listeners.add( listener);
        }
    }

    public void removeActionListener( Consumer<IAccessLevelListener.Action> listener) {
        listeners.remove( listener);
    }

    /** Tells the listeners of an access change, e.g. a reset before the data is requested again. */
    public void notifyAction( IAccessLevelListener.Action action) {
        lastAction = action;
        for ( Consumer<IAccessLevelListener.Action> l : listeners) {
            l.accept( action);
        }
    }

    /** The last access change told, or null. */
    public IAccessLevelListener.Action getLastAction() {
        return lastAction;
    }
}
