package feature.spreadscanner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jclient.Contract2;

import jfix.ScanSettings;

/**
 * Scans contracts for the subscriptions registered with it: every result the engine gives is
 * handed to each subscription.
 */
public class ScannerModel {

    private final ScanEngine engine = new ScanEngine();
    private final List<ScanSubscription<?>> subscriptions = new CopyOnWriteArrayList<>();

    void add(ScanSubscription<?> subscription) {
        subscriptions.add(subscription);
    }

    void remove(ScanSubscription<?> subscription) {
        subscriptions.remove(subscription);
    }

    /** Scans the contract for the account with the settings; the result goes to every subscription. */
    public void scan(Contract2 contract, int accountId, ScanSettings settings) {
        engine.submit(new ScanRequest(contract, accountId, settings), this::publish);
    }

    /** Hands the result to every subscription. */
    public void publish(jfix.ScanResult result) {
        for (ScanSubscription<?> subscription : subscriptions) {
            subscription.deliver(result);
        }
    }

    /** Stops scanning and drops the subscriptions. */
    public void destroy() {
        engine.destroy();
        subscriptions.clear();
    }
}
