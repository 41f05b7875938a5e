package feature.combo;

import java.util.Set;

import jclient.Contract2;

/**
 * Told when the trading hours behind a subscription change.
 */
public interface ChangeListener {

    /**
     * The exchange parameters of the contracts changed. Returns the action to run once the
     * exchange feed is updated, or null to stay subscribed as is; flush sends the hour changes found
     * so far.
     */
    Runnable notifyChange(Set<Contract2> exchanges, Runnable flush);

    /** The hours of the request changed without the listener asking for them. */
    void onUnsolicited(ExchangeRequest request);
}
