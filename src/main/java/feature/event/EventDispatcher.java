package feature.event;

import java.awt.Window;

/**
 * Sends an event on behalf of a window: the event is resolved through that window rather than
 * through the component it names.
 */
public final class EventDispatcher {

    private EventDispatcher() {
    }

    public static void dispatch(Window window, ComponentProvider event) {
        if (event == null) {
            return;
        }
        if (window == null) {
            EventBus.post(event);
        } else {
            EventManager.getInstance().registerWindow(window, event);
        }
    }
}
