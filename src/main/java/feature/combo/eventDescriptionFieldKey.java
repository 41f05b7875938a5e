package feature.combo;

import java.util.Set;

import jclient.Contract2;

/**
 * Listener of trading hours subscriptions told in terms of its own: onRequest when the contracts'
 * exchange parameters change (it returns the request to run, or null), onUpdate when hours
 * change unasked. It can stand wherever a ChangeListener is taken.
 */
public interface eventDescriptionFieldKey extends ChangeListener {

    /** The hours of the request changed without being asked for. */
    void onUpdate(ExchangeRequest event);

    /**
     * The exchange parameters of the contracts changed; returns what to run once the exchange
     * feed is updated, or null to stay as is.
     */
    Runnable onRequest(Set<Contract2> mandatoryContracts, Runnable request);

    @Override
    default Runnable notifyChange(Set<Contract2> exchanges, Runnable flush) {
        return onRequest(exchanges, flush);
    }

    @Override
    default void onUnsolicited(ExchangeRequest request) {
        onUpdate(request);
    }
}
