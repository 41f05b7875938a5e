package veldaren;

import norrivio.algo.AlgoAttribute;
import norrivio.algo.AlgoAttributeContent;
import norrivio.algo.AlgoAttributeMap;

/**
 * The algo strategy chosen for an order, as the strategy attribute of its algo parameters.
 */
public final class AlgoSelection {

    /** The FIX tag the strategy is sent under. */
    private static final int STRATEGY_TAG = 847;

    private AlgoSelection() {
    }

    /**
     * The strategy attribute for the strategy a preset names by default; a blank name gives an
     * unset strategy, so the order keeps choosing its own.
     */
    public static AlgoAttribute fromDefault(String strategy) {
        String name = strategy == null || strategy.trim().isEmpty() ? null : strategy.trim();
        return new AlgoAttribute(new AlgoAttributeContent(AlgoAttributeMap.STRATEGY), STRATEGY_TAG, name, name);
    }
}
