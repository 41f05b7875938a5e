package feature.spreadscanner;

import jalrotor.models.Callback;

import jclient.Contract2;

/**
 * A subscription to the results of a scanner model for one contract. Subclasses say how they hear
 * of the contract's changes (subscribe) and what they do with a result (onScanResult); results are
 * typically passed on to the callback.
 */
public abstract class ScanSubscription<T> {

    private final ScannerModel scanner;
    private volatile Callback<T> callback;
    private volatile Contract2 contract;

    protected ScanSubscription(ScannerModel scanner, Callback<T> onResults) {
        this.scanner = scanner;
        this.callback = onResults;
        scanner.add(this);
    }

    /** Where results go; null once the subscription was stopped. */
    public Callback<T> getCallback() {
        return callback;
    }

    public Contract2 getContract() {
        return contract;
    }

    /** A scan result arrived for the subscription. */
    public abstract void onScanResult(T result);

    /** Starts hearing of the contract's changes, on behalf of the caller named. */
    protected abstract void subscribe(Contract2 contract, String caller);

    /** Follows the contract: subscribes to its changes and scans it once. */
    public void start(Contract2 contract, int accountId, jfix.ScanSettings settings) {
        this.contract = contract;
        subscribe(contract, getClass().getSimpleName());
        scanner.scan(contract, accountId, settings);
    }

    /** Stops the subscription; no result is passed on afterwards. */
    public void stop() {
        scanner.remove(this);
        callback = null;
    }

    /** Passes a result for the followed contract on to onScanResult. */
    @SuppressWarnings("unchecked")
    void deliver(Object result) {
        if (callback == null) {
            return;
        }
        if (contract != null && result instanceof jfix.ScanResult && ((jfix.ScanResult) result).getContract() != contract) {
            return;
        }
        onScanResult((T) result);
    }
}
