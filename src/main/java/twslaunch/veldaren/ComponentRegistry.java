package twslaunch.veldaren;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The application-wide components, such as the main window or the settings, registered under
 * their class so code without a reference can find them.
 */
public final class ComponentRegistry {

    private static final Map<Class<?>, Object> COMPONENTS = new ConcurrentHashMap<>();

    private ComponentRegistry() {
    }

    /** Registers the component under its type, replacing an earlier one. */
    public static <T> void register(Class<T> type, T component) {
        if (component == null) {
            COMPONENTS.remove(type);
        } else {
            COMPONENTS.put(type, component);
        }
    }

    public static void unregister(Class<?> type) {
        COMPONENTS.remove(type);
    }

    /** The component registered under the type or, failing that, one registered under a subtype. */
    public static Object lookup(Class<?> type) {
        Object component = COMPONENTS.get(type);
        if (component != null) {
            return component;
        }
        for (Object candidate : COMPONENTS.values()) {
            if (type.isInstance(candidate)) {
                return candidate;
            }
        }
        return null;
    }
}
