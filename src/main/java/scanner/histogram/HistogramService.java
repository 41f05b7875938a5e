package scanner.histogram;

/**
 * Asks the scanner for the histogram of one filter field: how the field's values are spread over
 * the instruments a scan covers. The session's connection registers the service with the client
 * services under {@link #SERVICE_NAME}; the answer comes back to the handler.
 */
public interface HistogramService {

    /** The name the service is registered under with the client services. */
    String SERVICE_NAME = "scanner.histogram";

    /**
     * Requests the histogram.
     *
     * @param instrumentCode the code of the instrument scanned
     * @param locationCode   the codes of the locations scanned, comma separated
     * @param parameter      the histogram parameter of the filter field
     * @param filterQuery    the query of the other filters that apply
     * @param requestPrefix  the prefix the request id starts with
     * @param binCount       how many bins the histogram has
     * @param delayed        whether delayed data may be used
     * @param handler        told of the answer
     */
    void requestHistogram(String instrumentCode, String locationCode, String parameter, String filterQuery,
            String requestPrefix, int binCount, boolean delayed, HistogramResponseHandler handler);

    /**
     * The service used while the session has none registered: each request is answered at once
     * with a response that has no bins and only a message, which the histogram shows. It is no
     * error, so the filter's inputs are kept.
     */
    HistogramService UNAVAILABLE = new HistogramService() {
        @Override
        public void requestHistogram(String instrumentCode, String locationCode, String parameter, String filterQuery,
                String requestPrefix, int binCount, boolean delayed, HistogramResponseHandler handler) {
            if (handler != null) {
                ScanHistogramResponse response = new ScanHistogramResponse(Double.NaN, Double.NaN, null);
                response.setMessage(trader.common.tag.Tags.NOT_AVAILABLE.getText());
                handler.onHistogramResponse(response);
            }
        }
    };
}
