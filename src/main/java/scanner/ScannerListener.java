package scanner;

import twslaunch.jconnection.DisconnectReason;

/**
 * Told of the scanner's connection and of each scan response as it arrives.
 */
public interface ScannerListener {

    void onConnecting();

    void onConnected();

    void onDisconnected(DisconnectReason reason);

    void onConnectFailed();

    /** Turns a scan response into the contracts it lists. */
    Contracts processResponse(ScanResponse response);

    void onContracts(Contracts contracts);

    /** The scan parameters arrived, or their request was cancelled. */
    void parametersLoaded(boolean cancel);

    void queryFinished(boolean only);
}
