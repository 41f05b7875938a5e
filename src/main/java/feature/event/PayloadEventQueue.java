package feature.event;

/**
 * The queue payload events that a window broadcast locally are forwarded to, so windows of the
 * same group in other desktops get them too.
 */
public final class PayloadEventQueue {

    private PayloadEventQueue() {
    }

    public static void post(PayloadEvent event) {
        EventBus.post(event);
    }
}
