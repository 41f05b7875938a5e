package twslaunch.jconnection;

/**
 * Helpers for the circuits of a relay.
 */
public final class Circuits {

    private Circuits() {
    }

    /** The key a circuit is addressed by when it is closed: its session id, 0 for none. */
    public static int toAddress(ConnectionIds.Keyed circuit) {
        return ConnectionIds.idOf(circuit);
    }
}
