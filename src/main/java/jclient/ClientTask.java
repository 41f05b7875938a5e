package jclient;

/**
 * A delayed task of the client window: it runs on the event thread soon after being scheduled,
 * once for a burst of schedules.
 */
public abstract class ClientTask extends DelayedTask {

    /** The delay, in milliseconds, that gathers a burst of schedules into one run. */
    public static final int DEFAULT_DELAY = 50;

    protected ClientTask() {
        super( DEFAULT_DELAY);
    }
}
