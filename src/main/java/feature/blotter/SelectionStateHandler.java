/*
 * Destination callback that stores whether a destination is available in an AtomicBoolean shared
 * with its SelectionState owner, treating a null availability as false.
 */
package feature.blotter;

import java.util.concurrent.atomic.AtomicBoolean;

import feature.destination.Destination2;

class SelectionStateHandler extends feature.destination.DestinationCallback
{
    final SelectionState owner;
    final AtomicBoolean state;

    SelectionStateHandler(SelectionState owner, AtomicBoolean state)
    {
        this.owner = owner;
        this.state = state;
    }

    @Override public boolean needsResult()
    {
        return true;
    }

    @Override public void onResult(Destination2 dest)
    {
        Boolean available = dest.getAvailable();
        // A null availability is stored as false.
        state.set(available != null && available);
    }
}
