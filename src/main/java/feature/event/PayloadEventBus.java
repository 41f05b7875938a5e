package feature.event;

/**
 * Posts a payload event to the windows of its source's window group.
 */
public final class PayloadEventBus {

    private PayloadEventBus() {
    }

    public static void post(PayloadEvent event) {
        EventBus.post(event);
    }
}
