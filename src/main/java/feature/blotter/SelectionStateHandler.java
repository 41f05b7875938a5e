package feature.blotter;

import java.util.concurrent.atomic.AtomicBoolean;

import feature.destination.Destination2;

/**
 * Copies a destination's availability into a shared AtomicBoolean.
 */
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
        final boolean live = BlotterManager.isLiveMode();
        Boolean available = dest.getAvailable();
        boolean flag;
        if (live) {
            // In live mode, a null availability is stored as false.
            flag = available == null ? false : dest.getAvailable();
        } else {
            flag = available;
        }
        state.set(flag);
    }
}
