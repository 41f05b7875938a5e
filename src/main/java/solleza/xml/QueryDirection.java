package solleza.xml;

/**
 * Which way a tick query reads from its anchor time.
 */
public enum QueryDirection {
    /** The direction the query type reads by default: back from the latest tick time. */
    DEFAULT,
    /** Forward from the earliest tick time. */
    FORWARD,
    /** Back from the latest tick time. */
    BACKWARD;

    /** Whether the query reads back in time; DEFAULT does. */
    public boolean isBackward() {
        return this != FORWARD;
    }
}
