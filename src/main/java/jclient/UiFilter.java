package jclient;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Decides which parts of the user interface (columns, menu items, toolbar and hotkey actions,
 * assistant targets) are offered in the session: a target bound to an application mode is only
 * offered in that mode, and a target whose name was hidden is not offered at all.
 */
public class UiFilter {

    private final ClientContext context;
    private final Set<String> hidden = ConcurrentHashMap.newKeySet();

    public UiFilter( ClientContext context) {
        this.context = context;
    }

    /** True when the target is shown to the user in the current session. */
    public boolean acceptsUI( Object target) {
        if ( target == null) {
            return true;
        }
        if ( target instanceof BotUiTarget) {
            ApplicationMode required = ( (BotUiTarget) target).requiredMode();
            ApplicationMode current = context.getApplicationMode();
            if ( required != null && required != ApplicationMode.UNKNOWN && current != ApplicationMode.UNKNOWN && required != current) {
                return false;
            }
        }
        return !hidden.contains( keyOf( target)) && !hidden.contains( target.getClass().getSimpleName());
    }

    /** Whether the target, e.g. a contract, is offered in the session: as acceptsUI. */
    public boolean isIncluded( Object target) {
        return acceptsUI( target);
    }

    /** Hides the targets of the given name (or simple class name) from the user. */
    public void hide( String key) {
        hidden.add( key);
    }

    /** Offers the targets of the given name again. */
    public void show( String key) {
        hidden.remove( key);
    }

    public boolean isHidden( String key) {
        return hidden.contains( key);
    }

    private static String keyOf( Object target) {
        return target instanceof Enum ? ( (Enum<?>) target).name() : String.valueOf( target);
    }
}
