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

    /** Drops every registered action and window action. */
    public void clear() {
        byClass.clear();
        windowActions.clear();
        windowModes.clear();
    }

    public boolean contains( Class<?> type) {
        return get( type) != null;
    }

    private final Map<String, trader.action.WindowAction> windowActions = new ConcurrentHashMap<>();
    private final Map<String, jclient.ApplicationMode> windowModes = new ConcurrentHashMap<>();

    /** Registers the action that opens the window type, and the mode the window needs. */
    public void registerWindowAction( String windowType, trader.action.WindowAction action, jclient.ApplicationMode mode) {
        windowActions.put( windowType, action);
        windowModes.put( windowType, mode == null ? jclient.ApplicationMode.FINANCIAL_DATA : mode);
    }

    /**
     * The action that opens the window type, under its settings key where one is registered for
     * it; NONE when no such window is registered, or when the window needs trading and the
     * required mode does not allow it. The source is the object the window opens for, if any.
     */
    public trader.action.WindowAction getWindowAction( String windowType, String settingsKey, Object source, jclient.ApplicationMode requiredMode) {
        trader.action.WindowAction action = null;
        String key = windowType;
        if ( settingsKey != null && !settingsKey.isEmpty()) {
            key = windowType + "/" + settingsKey;
            action = windowActions.get( key);
        }
        if ( action == null) {
            key = windowType;
            action = windowActions.get( windowType);
        }
        jclient.ApplicationMode needed = windowModes.get( key);
        if ( action == null || ( needed == jclient.ApplicationMode.TRADING && requiredMode != null && !requiredMode.allowsTrading())) {
            return trader.action.WindowAction.NONE;
        }
        return action;
    }
}
