package jclient.record;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import jclient.IRecObservable;
import jclient.InstrumentState;

import jutils.Sink;

/**
 * The market data states of one contract, one per view and preference, changed together.
 */
public class ContractGroup {

    private final List<InstrumentState> states = new CopyOnWriteArrayList<>();
    private final List<Object> listeners = new CopyOnWriteArrayList<>();

    /** The contract's market data the states belong to; null when the group has none. */
    final AccessMarkerB data;

    public ContractGroup() {
        this( null);
    }

    public ContractGroup( AccessMarkerB data) {
        this.data = data;
    }

    public void addState( InstrumentState state) {
        if ( state != null && !states.contains( state)) {
            states.add( state);
        }
    }

    public void removeState( InstrumentState state) {
        states.remove( state);
    }

    /** Runs the action for every state of the group. */
    public void forEach( Sink<InstrumentState> action) {
        for ( InstrumentState s : states) {
            action.accept( s);
        }
    }

    public void addListener( Object listener) {
        if ( listener != null && !listeners.contains( listener)) {
            listeners.add( listener);
        }
    }

    public void removeListener( Object listener) {
        listeners.remove( listener);
    }

    /** Whether a listener of the type is registered with the group. */
    public boolean hasListener( Class<?> type) {
        for ( Object l : listeners) {
            if ( type.isInstance( l)) {
                return true;
            }
        }
        return false;
    }

    public void setActive( boolean value) {
        forEach( new ActiveFlagSetter( this, value));
    }

    public void setEnabled( boolean value) {
        forEach( new EnabledFlagSetter( this, value));
    }

    public void setHeld( boolean value) {
        forEach( new HeldFlagSetter( this, value));
    }

    public void setFlag( boolean value) {
        forEach( new BooleanFlagSetter( this, value));
    }

    public void setFrozenRejectType( IRecObservable.FrozenRejectType type) {
        forEach( new FrozenRejectSetter( this, type));
    }

    /** Whether any state of the group is used by a listener of the marker type. */
    public boolean hasMarker( Class<?> type) {
        AtomicBoolean found = new AtomicBoolean();
        forEach( new ClassPresenceChecker( this, type, found));
        return found.get();
    }

    /**
     * Marks every state frozen or realtime as the permissions and settings ask; true when any
     * state was changed.
     */
    public boolean updateFrozen() {
        AtomicBoolean changed = new AtomicBoolean();
        forEach( new FrozenStateUpdater( this, changed));
        return changed.get();
    }

    /** Clears every state and puts its flags back. */
    public void reset() {
        forEach( new ResetAction( this));
    }
}
