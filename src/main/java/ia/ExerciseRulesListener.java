package ia;

import java.util.List;

/**
 * Is told when the exercise rules (trades) of a subscription arrive from the server.
 */
public interface ExerciseRulesListener {

    /** The rules that arrived; the list may be null or hold null entries. */
    void onTradesReceived(List<ExerciseRules> trades);

    /** An event of the subscription, such as a reject; listeners that need none keep this one. */
    default void onTradeEvent(jfix.CtciSessionManager event) {
    }
}
