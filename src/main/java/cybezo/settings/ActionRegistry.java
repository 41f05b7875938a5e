package cybezo.settings;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import trader.action.ActionListProvider;

/**
 * The selectors a chart window offers for its list actions, by the index of the action they
 * belong to. A list action makes its toolbar button from the selector registered for its index.
 */
public class ActionRegistry {

    private final Map<Integer, ActionListProvider> providers = new ConcurrentHashMap<>();

    /** Registers the selector of the action with the index, replacing an earlier one. */
    public void register(int index, ActionListProvider selector) {
        if (selector == null) {
            providers.remove(index);
        } else {
            providers.put(index, selector);
        }
    }

    public void unregister(int index) {
        providers.remove(index);
    }

    /** The selector registered for the action with the index; null when there is none. */
    public ActionListProvider getProvider(int index) {
        return providers.get(index);
    }
}
