package jclient.record;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import jclient.Contract2;
import jclient.InstrumentState;
import jclient.Record;

/**
 * The market data of one contract as its subscribers see it: one state for fresh subscriptions
 * and one that may be served from data kept alive, and the handles subscribed to it.
 */
public class MarketBook {

    private final Contract2 contract;
    private final Map<KeepAlivePreference, InstrumentState> states = new EnumMap<>( KeepAlivePreference.class);
    private final List<RecordHandle> listeners = new CopyOnWriteArrayList<>();

    public MarketBook( Contract2 contract) {
        this.contract = contract != null ? contract : Contract2.EMPTY;
    }

    public Contract2 getContract() {
        return contract;
    }

    public String getContractKey() {
        return contract.getKey();
    }

    /** The state for the preference, made on first use; the live one is the contract's own. */
    public synchronized InstrumentState getState( KeepAlivePreference preference) {
        KeepAlivePreference p = preference != null ? preference : KeepAlivePreference.AS_IS;
        return states.computeIfAbsent( p, k -> k == KeepAlivePreference.AS_IS ? contract.getMarketData() : new InstrumentState( contract));
    }

    public InstrumentState getInstrumentState( KeepAlivePreference preference) {
        return getState( preference);
    }

    public InstrumentState state( KeepAlivePreference preference) {
        return getState( preference);
    }

    public InstrumentState stateFor( KeepAlivePreference preference) {
        return getState( preference);
    }

    public InstrumentState snapshot( KeepAlivePreference preference) {
        return getState( preference);
    }

    /** The state for the preference the source asks for, made on first use. */
    public InstrumentState obtain( Object source) {
        return resolve( source);
    }

    public InstrumentState find( KeepAlivePreference preference) {
        return getState( preference);
    }

    public InstrumentState get( KeepAlivePreference preference) {
        return getState( preference);
    }

    /** The state for the preference the source asks for. */
    public InstrumentState resolve( Object source) {
        return getState( KeepAlivePreference.resolve( source));
    }

    public InstrumentState forPreference( KeepAlivePreference preference) {
        return getState( preference);
    }

    public jfix.ColumnFilter getInstrumentType() {
        return getMarketData().getInstrumentType();
    }

    public InstrumentState getMarketData() {
        return getState( KeepAlivePreference.AS_IS);
    }

    public void addListener( RecordHandle handle) {
        if ( handle != null && !listeners.contains( handle)) {
            listeners.add( handle);
        }
    }

    public void removeListener( RecordHandle handle) {
        listeners.remove( handle);
    }

    public List<RecordHandle> getListeners() {
        return new ArrayList<>( listeners);
    }

    /** The position of the handle among the listeners, -1 when it is not one. */
    public int getListenerIndex( RecordHandle handle) {
        return listeners.indexOf( handle);
    }

    /** Data kept alive may serve a new subscriber only if every current handle allows it. */
    public boolean isKeepAliveAllowed() {
        for ( RecordHandle h : listeners) {
            if ( !h.keepAliveAllowed()) {
                return false;
            }
        }
        return true;
    }

    /** Data has arrived for the live state. */
    public boolean isAvailable() {
        return getMarketData().isAvailable();
    }

    public boolean isLoaded() {
        return getMarketData().isReady();
    }

    /** The price for the use, from the live state. */
    public double getPrice( Record.PriceUsage usage) {
        return getMarketData().getPrice( usage);
    }
}
