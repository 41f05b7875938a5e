package scanner.histogram;

/**
 * Receives the answer to a histogram request of a scanner filter.
 */
public interface HistogramResponseHandler {

    void onHistogramResponse(ScanHistogramResponse response);
}
