package jclient;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import ia.ExerciseRules;
import ia.ExerciseRulesListener;

/**
 * The listeners of the session's trade subscriptions, by the request id of the subscription.
 * Trades that arrive for a request id go to the listeners subscribed under it.
 */
public class TradeSubscriptions {
    private final Map<String, List<ExerciseRulesListener>> listeners = new ConcurrentHashMap<>();

    public void subscribe(String requestId, ExerciseRulesListener listener) {
        listeners.compute(requestId, (k, list) -> {
            List<ExerciseRulesListener> l = list != null ? list : new CopyOnWriteArrayList<>();
            l.add(listener);
            return l;
        });
    }

    public void unsubscribe(String requestId, ExerciseRulesListener listener) {
        listeners.computeIfPresent(requestId, (k, list) -> {
            list.remove(listener);
            return list.isEmpty() ? null : list;
        });
    }

    /** Hands the trades that arrived for the request id to its listeners. */
    public void dispatch(String requestId, List<ExerciseRules> trades) {
        List<ExerciseRulesListener> list = listeners.get(requestId);
        if (list != null) {
            for (ExerciseRulesListener listener : list) {
                listener.onTradesReceived(trades);
            }
        }
    }
}
