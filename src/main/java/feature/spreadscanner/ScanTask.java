package feature.spreadscanner;

/**
 * A running spread scan whose results of type T go to the one who started it.
 */
public interface ScanTask<T> {

    /** The request the task scans. */
    ScanRequest getRequest();

    /** Stops the task; no result is delivered after this. */
    void destroy();
}
