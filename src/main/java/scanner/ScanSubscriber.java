package scanner;

import rallero.MarketDataRequest;

/**
 * A party registered for scan answers: it gets the scanner parameters and the responses to its
 * scan request.
 */
public interface ScanSubscriber {

    /** The key it is registered under. */
    String getKey();

    /** The number of its current request: answers to an older request are ignored. */
    int getIntId();

    /** Its scan request, or null when it has none. */
    MarketDataRequest getRequest();

    boolean hasPendingRequest();

    void onScanResponse(ScanResponse response);

    void setParameterResponse(ScanParameterResponse response);

    ScanParametersContext getParametersContext();

    /** The parameters were dropped; new ones follow. */
    void onScanParameterResponseReset();

    void onSessionExit();

    void showError(String message);

    /** The scan settings it runs; null for one that asks for scanner parameters only. */
    default ScanConfig getConfig() {
        return null;
    }
}
