package feature.company;

/**
 * One way of looking up a contract request's key. The request tries its handlers in order and
 * starts the first one that accepts the key.
 */
interface ClearingFlags {

    /** Whether this handler can look up the key. */
    boolean accepts(String key);

    /** Starts the lookup of the key this handler accepted. */
    void start();
}
