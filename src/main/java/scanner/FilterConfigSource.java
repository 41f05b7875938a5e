package scanner;

import trader.common.ValidationException;

import twslaunch.jconnection.DisconnectReason;

/**
 * The owner of a {@link ScannerSubscription}: it names the scan (its registry key and the request
 * id of each run), checks it before it is sent, and takes the answers and state changes of the
 * scan.
 */
public interface FilterConfigSource {

    /** The request id of the current run: the base key and the scan id. */
    String getScanKey();

    /** The key the scan is registered under for its answers. */
    String getBaseKey();

    /** The number of the current run; answers to another run are ignored. */
    int getScanId();

    /** True for scans the application runs for itself, not shown in a scanner window. */
    boolean isInternal();

    /** Throws when the scan cannot be sent as set up. */
    void validate() throws ValidationException;

    void onPause();

    void onResume();

    /** True when the scan is saved with the settings. */
    boolean isPersistent();

    /** The subscription running the scan, or null before it started. */
    ScannerSubscription getScanner();

    ScanMode getScanMode();

    /** The name the scan is shown or logged with. */
    String getDisplayKey();

    /** The answer to the scan arrived; returns the contracts it matched. */
    Contracts onScanResponse(ScanResponse response);

    /** Runs the scan again; goLive asks for live rather than one-off answers. */
    void restart(boolean goLive);

    /** The contracts the last answer matched. */
    void onScanMatches(Contracts scanMatches);

    /** The scan failed; opaqueKey is its registry key. */
    void onError(String opaqueKey);

    void onStart();

    void onStop();

    void onDisconnected(DisconnectReason reason);

    /** The scan's settings were loaded; loadRequiredData asks for the data they need. */
    void onLoad(boolean loadRequiredData);
}
