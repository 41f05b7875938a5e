package jclient.readonly;

import twslaunch.jclient.readonly.ReadOnlyListener;

/** Whether the session is read-only; the state itself is kept by the launcher's ReadOnlyState. */
public final class ReadOnlyState {

    private ReadOnlyState() {
    }

    /** True while the session is read-only. */
    public static boolean isActive() {
        return twslaunch.jclient.readonly.ReadOnlyState.isReadOnly();
    }

    public static boolean isReadOnly() {
        return isActive();
    }

    public static void addListener( ReadOnlyListener listener) {
        twslaunch.jclient.readonly.ReadOnlyState.addListener( listener);
    }

    public static void removeListener( ReadOnlyListener listener) {
        twslaunch.jclient.readonly.ReadOnlyState.removeListener( listener);
    }
}
