package jclient.order;

/**
 * Takes the status messages of an order submission, e.g. to show them in a confirmation.
 */
@FunctionalInterface
public interface StatusLogger {

    /** Records one message. */
    void log(String message);
}
