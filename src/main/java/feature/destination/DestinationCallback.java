package feature.destination;

/**
 * Receives the routing answer for an order once it is known. A callback that does not need the
 * result is skipped, so no lookup is made for it.
 */
public abstract class DestinationCallback {

    /** A callback that needs nothing. */
    public static final DestinationCallback NONE = new DestinationCallback() {
        @Override
        public boolean needsResult() {
            return false;
        }

        @Override
        public void onResult(Destination2 destination) {
        }
    };

    public abstract boolean needsResult();

    public abstract void onResult(Destination2 destination);

    /** Hands over the answer when the callback asked for one. */
    public final void deliver(Destination2 destination) {
        if (needsResult()) {
            onResult(destination);
        }
    }
}
