package jclient;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import app.marketdata.MarketDataType;

/**
 * The count of market data lines the session holds, top and depth, as the status bar shows
 * them. Listeners hear when a count changes, or on every update that is forced.
 */
public class MarketDataStatus {

    private final ClientContext session;
    private final PropertyChangeSupport listeners = new PropertyChangeSupport( this);
    private int topLines;
    private int deepLines;

    public MarketDataStatus( ClientContext session) {
        this.session = session;
    }

    /** Counts the lines again; listeners hear of a change, or of every update when forced. */
    public void update( boolean force) {
        ContractRegistry registry = session.getContractRegistry();
        int top = registry.getContracts( MarketDataType.TOP).size();
        int deep = registry.getContracts( MarketDataType.DEEP).size();
        int oldTop;
        int oldDeep;
        synchronized ( this) {
            oldTop = topLines;
            oldDeep = deepLines;
            topLines = top;
            deepLines = deep;
        }
        if ( force || oldTop != top) {
            listeners.firePropertyChange( "topLines", force ? -1 : oldTop, top);
        }
        if ( force || oldDeep != deep) {
            listeners.firePropertyChange( "deepLines", force ? -1 : oldDeep, deep);
        }
    }

    public synchronized int getTopLines() {
        return topLines;
    }

    public synchronized int getDeepLines() {
        return deepLines;
    }

    public void addPropertyChangeListener( PropertyChangeListener listener) {
        listeners.addPropertyChangeListener( listener);
    }

    public void removePropertyChangeListener( PropertyChangeListener listener) {
        listeners.removePropertyChangeListener( listener);
    }
}
