package jclient.action;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The application's actions and menus, one of each class: parts register what they provide and
 * others look it up by its class.
 */
public class ActionRegistry {

    private final Map<Class<?>, Object> byClass = new ConcurrentHashMap<>();

    public ActionRegistry() {
    }

    /** Registers the action under its class, replacing one registered before. */
    public void register( Object action) {
        if ( action != null) {
            byClass.put( action.getClass(), action);
        }
    }

    public void unregister( Class<?> type) {
        byClass.remove( type);
    }

    /** The action of the class, or of a subclass of it, or null when none is registered. */
    public <T> T get( Class<T> type) {
        Object o = byClass.get( type);
        if ( o == null) {
            for ( Object candidate : byClass.values()) {
                if ( type.isInstance( candidate)) {
                    o = candidate;
                    break;
                }
            }
        }
        return type.cast( o);
    }

    public boolean contains( Class<?> type) {
        return get( type) != null;
    }
}
