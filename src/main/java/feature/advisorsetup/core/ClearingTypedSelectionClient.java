package feature.advisorsetup.core;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import belvalio.WindowGroup;

import pelbetec.selection.SelectionContext;

/**
 * Which kinds of selection the clearing lists of a window group take: a clearing list registers
 * the type it follows, and selections of that type in the group are passed to it.
 */
public final class ClearingTypedSelectionClient {

    private static final Map<WindowGroup, Set<Class<?>>> TYPES = new ConcurrentHashMap<>();

    private ClearingTypedSelectionClient() {
    }

    /** Lets the clearing lists of the context's window group follow selections of the type. */
    public static void register(SelectionContext context, Class<?> type) {
        if (context == null || type == null || context.getWindowGroup() == null) {
            return;
        }
        TYPES.computeIfAbsent(context.getWindowGroup(), group -> ConcurrentHashMap.newKeySet()).add(type);
    }

    /** Whether the clearing lists of the group follow the selected object. */
    public static boolean accepts(WindowGroup group, Object selection) {
        Set<Class<?>> types = group == null ? null : TYPES.get(group);
        if (types == null || selection == null) {
            return false;
        }
        for (Class<?> type : types) {
            if (type.isInstance(selection)) {
                return true;
            }
        }
        return false;
    }
}
