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

    /** Algo keys the user switched on (true) or off (false); keys never touched are absent. */
    private final java.util.Map<String, Boolean> entries = new java.util.LinkedHashMap<>();
    /** The rows of the algo popup, in the order they were added. */
    private final java.util.List<feature.destination.AlgoEntry> elements = new java.util.ArrayList<>();

    /** An empty selection for an algo combo. */
    public AlgoSelection() {
    }

    /** Adds a row to the algo popup. */
    public void addElement(feature.destination.AlgoEntry entry) {
        elements.add(entry);
    }

    /** Empties the algo popup's rows; the keys switched on or off are kept. */
    public void clear() {
        elements.clear();
    }

    /** True when the popup lists an algorithm under the key. */
    public boolean contains(String key) {
        for (feature.destination.AlgoEntry entry : elements) {
            if (key != null && key.equals(entry.getKey())) {
                return true;
            }
        }
        return false;
    }

    /** The keys switched on (true) or off (false), in the order first touched. */
    public java.util.Map<String, Boolean> getEntries() {
        return entries;
    }

    /** True when at least one key is switched on. */
    public boolean hasSelection() {
        return entries.containsValue(Boolean.TRUE);
    }

    public void select(String key) {
        entries.put(key, Boolean.TRUE);
    }

    /** Switches the key off; it stays known as excluded. */
    public void unselect(String key) {
        entries.put(key, Boolean.FALSE);
    }

    /** The classic order type an algo type stands on; the type itself, or null without orSelf, where it has none. */
    public static syvivio.OrderType toClassicType(syvivio.OrderType type, boolean orSelf) {
        syvivio.OrderType classic = type.getClassicType();
        return classic != null ? classic : (orSelf ? type : null);
    }

    /** The algo type standing on a classic order type: an algo type itself, else the first algo type whose classic type it is; the type itself, or null without orSelf, where there is none. */
    public static syvivio.OrderType toAlgoType(syvivio.OrderType type, boolean orSelf) {
        if (type.isAlgoVariant()) {
            return type;
        }
        for (syvivio.OrderType candidate : syvivio.OrderType.ALL) {
            if (candidate.isAlgoVariant() && candidate.getClassicType() == type) {
                return candidate;
            }
        }
        return orSelf ? type : null;
    }

    /** The text an algo order type is offered under: its display name. */
    public static String getAlgoText(syvivio.OrderType type) {
        return type.getDisplayName();
    }

    /** The key an order type is selected under: its code. */
    public static String keyOf(syvivio.OrderType type) {
        return type.getKey();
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
