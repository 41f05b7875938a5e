package jtable.basic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The pages registered with each row collection as bound to it, kept as long as the collection
 * lives.
 */
final class ClearingHandlers {

    private static final Map<RowCollection<?>, List<Object>> HANDLERS = Collections.synchronizedMap(new WeakHashMap<>());

    private ClearingHandlers() {
    }

    static List<Object> of(RowCollection<?> rows) {
        return HANDLERS.computeIfAbsent(rows, r -> Collections.synchronizedList(new ArrayList<>()));
    }
}
