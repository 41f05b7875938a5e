/*
 * Keeps the set of active lifecycle states and reports changes through one notifier. activate and
 * deactivate fire only when the set actually changed, unless forced is true. deactivateAll fires a
 * single Notify event instead of one per state. addStateListener wraps a listener so it sees only
 * its own state and Notify. The mutators are synchronized, so events fire while the lock is held.
 */
package jclient;

import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class LifecycleStates
{

    private final static Logger logger = LogManager.getLogger(LifecycleStates.class);
    /**
     * The LinkedHashSet keeps states in activation order and ignores a second add of a state that
     * is already active.
     */
    private final Set<AnchorComponent> states;

    private final jutils.Notifier<AnchorComponent> notifier;


    public LifecycleStates()
    {
        this.states = new LinkedHashSet<>();
        this.notifier = new jutils.Notifier<>();

    }

    public synchronized boolean isActive(AnchorComponent state)
    {
        return states.contains(state);
    }


    public synchronized void activate(AnchorComponent state, boolean forced)
    {
        final boolean firechangeEvent;
        final boolean added = states.add(state);
        // Example: activating an already active state with forced false adds nothing and fires
        // nothing; with forced true the event fires again.
        firechangeEvent = added || forced;
        logger.debug("Lifecycle {} reached notification will be fired: {} and notification is forced: {}",
                state, firechangeEvent, forced);
        if (firechangeEvent)
        {
            fireStateChanged(state);
        }

    }

    public synchronized void deactivateAll()
    {
        logger.debug("Lifecycle all states has been deactivated");
        // Clearing an empty set fires no event.
        if (states.isEmpty())
        {
            return;
        }
        this.states.clear();
        fireStateChanged(ApplicationLifecycle.DefaultStates.Notify);
    }

    public synchronized void deactivate(AnchorComponent state, boolean forced)
    {
        final boolean firechangeEvent;
        final boolean removed = states.remove(state);
        firechangeEvent = removed || forced;
        logger.debug("Lifecycle {} deactivation notification will be fired: {} and notification is forced: {}",
                state, firechangeEvent, forced);
        if (firechangeEvent)
        {
            fireStateChanged(state);
        }
    }

    private void fireStateChanged(AnchorComponent state)
    {
        this.notifier.fire(state);
    }

    public void addListener(jutils.Listener<AnchorComponent> listener)
    {
        this.notifier.addListener(listener);
    }

    public void addStateListener(AnchorComponent state, jutils.Listener<AnchorComponent> listener)
    {
        final jutils.Listener<AnchorComponent> stateListener = wrapStateListener(state, listener);
        this.notifier.addListener(stateListener);
        // A listener added after its state was reached gets one immediate call, so it does not
        // miss that state.
        boolean isActive = isActive(state);
        if (isActive)
        {
            stateListener.onStateChanged(state);
        }
    }

    private jutils.Listener<AnchorComponent> wrapStateListener(AnchorComponent state, jutils.Listener<AnchorComponent> listener)
    {
        return new StateFilterListener(this, state, listener);
    }

    public void removeListener(jutils.Listener<AnchorComponent> listener)
    {
        this.notifier.removeListener(listener);
    }

}
