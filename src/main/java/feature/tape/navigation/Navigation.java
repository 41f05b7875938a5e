package feature.tape.navigation;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The navigation of a tape: keeps the handlers told of its changes. */
public class Navigation {

    private final List<NavigationHandler> handlers = new CopyOnWriteArrayList<>();

    public void addNavigationHandler(NavigationHandler handler) {
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public void removeNavigationHandler(NavigationHandler handler) {
        handlers.remove(handler);
    }

    /** Tells every handler of a change of the given type, with this navigation as source. */
    public void fireNavigation(TapeNavigationEvent.EventType type) {
        TapeNavigationEvent event = new TapeNavigationEvent(type, this);
        for (NavigationHandler handler : handlers) {
            handler.onNavigation(event);
        }
    }
}
