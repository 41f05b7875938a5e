package jclient;

import java.util.prefs.Preferences;

/**
 * What the scanners of the session remember across windows: whether the results tip is still to
 * be offered on the next fetch.
 */
public class ScannerState {

    /** The settings of scanning kept on this machine. */
    public static final class ScanSettings {
        private static final String AUTO_REFRESH_KEY = "autoRefresh";
        private final Preferences store = Preferences.userNodeForPackage(ScannerState.class).node("scanner");

        /** Whether results are fetched again on their own, and the results tip offered with them. */
        public boolean shouldFetch() {
            return store.getBoolean(AUTO_REFRESH_KEY, true);
        }

        public void setAutoRefresh(boolean autoRefresh) {
            store.putBoolean(AUTO_REFRESH_KEY, autoRefresh);
        }
    }

    private final ScanSettings scanSettings = new ScanSettings();

    public ScanSettings getScanSettings() {
        return scanSettings;
    }
}
