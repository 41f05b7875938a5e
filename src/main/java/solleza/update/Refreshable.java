package solleza.update;

/**
 * Data that is started and stopped, and refreshed by starting it again.
 */
public interface Refreshable {

    void start();

    void stop();

    /** Stops the data and starts it again. */
    default void refresh() {
        stop();
        start();
    }
}
