package feature.event;

/**
 * Posts an event raised in a component to the windows it concerns, e.g. the other windows of
 * the component's window group.
 */
public final class EventBus {

    private EventBus() {
    }

    public static void post(ComponentProvider event) {
        if (event != null) {
            EventManager.getInstance().enqueue(event);
        }
    }
}
