package jclient.readonly;

/** Asks whether the session runs in read-only mode. */
public final class ReadOnlyMode {

    private ReadOnlyMode() {
    }

    public static boolean isActive() {
        return ReadOnlyState.isActive();
    }
}
