package feature.bot.statemachine;

import java.util.Collection;
import java.util.Map;
import java.util.function.Consumer;

/**
 * A running request for quote values of one contract. The callback gets the values by column id
 * each time they arrive, until the request is stopped.
 */
public interface PendingRequest {

    /** Asks for the columns and hands their values to the callback as they arrive. */
    void subscribe(Collection<Integer> colIds, Consumer<Map<Integer, QuoteValue>> callback);

    /** Stops delivering values; the callback is not called again. */
    void stop();

    /** As subscribe: asks for the columns and hands their values to the callback. */
    default void request(Collection<Integer> colIds, Consumer<Map<Integer, QuoteValue>> callback) {
        subscribe(colIds, callback);
    }

    /** As stop: the callback is not called again. */
    default void close() {
        stop();
    }
}
