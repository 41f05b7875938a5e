package feature.blotter;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Predicate;

/**
 * The names of the session's blotter tabs: which names a tab may take, and the name each tab was
 * registered with.
 */
public class BlotterTabNames {

    private final Map<BlotterContext, String> names = new WeakHashMap<>();

    /** Accepts a name that is not blank and is not held by another registered tab. */
    public Predicate<String> nameValidator() {
        return name -> name != null && !name.trim().isEmpty() && !isTaken(name.trim());
    }

    /** Registers the tab under the title of its page, replacing the name it had. */
    public synchronized void register(BlotterContext tab) {
        String name = tab instanceof trader.tab.Tab ? ((trader.tab.Tab) tab).getTitle() : null;
        if (name == null) {
            names.remove(tab);
        } else {
            names.put(tab, name);
        }
    }

    private synchronized boolean isTaken(String name) {
        for (String taken : names.values()) {
            if (taken.equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }
}
