package feature.event;

/**
 * The client's window event manager: events posted by windows wait here until the window or
 * group that should get them can be resolved, and are then dispatched.
 */
public class EventManager extends WindowEventManager {
    private static final EventManager INSTANCE = new EventManager();

    public static EventManager getInstance() {
        return INSTANCE;
    }
}
