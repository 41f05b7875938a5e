package feature.volatilitylab.hmdsquery;

/**
 * Handler of a submitted request's answer: closing it, when its action is given up, cancels the
 * request at its client.
 */
final class RequestCancelHandle implements AutoCloseable {
   private final TimeSeriesClient client;
   private final PacedRequest request;
   private final String requestId;

   RequestCancelHandle(TimeSeriesClient client, PacedRequest request, String requestId) {
      this.client = client;
      this.request = request;
      this.requestId = requestId;
   }

   @Override
   public void close() {
      client.cancelRequest(requestId);
   }

   @Override
   public String toString() {
      return client + " " + requestId + " " + request;
   }
}
