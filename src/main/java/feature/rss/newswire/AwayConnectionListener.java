package feature.rss.newswire;

import java.util.concurrent.atomic.AtomicBoolean;

import jclient.Contract2;

/**
 * Kept for each contract whose news is followed: notes when the contract's data connection goes
 * away and when it is back, so the news of the contract can be asked for again.
 */
public class AwayConnectionListener {
    private final Contract2 contract;
    private final AtomicBoolean away = new AtomicBoolean();

    public AwayConnectionListener(Contract2 contract) {
        this.contract = contract;
    }

    public Contract2 getContract() {
        return contract;
    }

    public void onConnectionLost() {
        away.set(true);
    }

    /** Notes the connection is back; true when it had been away, so the news needs refreshing. */
    public boolean onConnectionRestored() {
        return away.getAndSet(false);
    }

    public boolean isAway() {
        return away.get();
    }
}
