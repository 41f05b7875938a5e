package feature.blotter;

import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/**
 * Holds the row data the blotter's hot list has picked; the selection highlighter outlines the
 * rows whose data it matches.
 */
public class AutoHotListValueHandler {

    private static final AutoHotListValueHandler INSTANCE = new AutoHotListValueHandler();

    private final Set<Object> matched = Collections.newSetFromMap(new IdentityHashMap<>());

    public static AutoHotListValueHandler getInstance() {
        return INSTANCE;
    }

    /** Replaces the picked row data. */
    public synchronized void setMatched(Collection<?> data) {
        matched.clear();
        if (data != null) {
            matched.addAll(data);
        }
    }

    /** True when the given row data is among the picked ones. */
    public synchronized boolean matches(Object data) {
        return data != null && matched.contains(data);
    }
}
