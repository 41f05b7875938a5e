/*
 * Listener wrapper from LifecycleStates that forwards only events for its own state or the Notify
 * event that deactivateAll sends.
 */
package jclient;

import java.util.Objects;

class StateFilterListener implements jutils.Listener<AnchorComponent>
{
    final AnchorComponent state;
    final jutils.Listener delegate;
    final LifecycleStates owner;

    StateFilterListener(LifecycleStates owner, AnchorComponent state, jutils.Listener delegate)
    {
        this.owner = owner;
        this.state = state;
        this.delegate = delegate;
    }


    @Override
    public void onStateChanged(AnchorComponent newState)
    {
        // Notify always passes, so a deactivateAll reaches every state listener.
        if(Objects.equals(this.state,newState)||
                ApplicationLifecycle.DefaultStates.Notify.equals(newState))
        this.delegate.onStateChanged(newState);
    }

    @Override
    public int hashCode()
    {
        // Uses the delegate's hash so that it agrees with equals, which also treats the delegate
        // as equal.
        return delegate.hashCode();
    }

    @Override
    public boolean equals(Object obj)
    {
        // Also equal to the wrapped listener
        boolean equals = super.equals(obj);
        if (!equals)
        {
            equals = delegate.equals(obj);
            if (!equals)
            {
                return false;
            }
        }
        return true;
    }
}
