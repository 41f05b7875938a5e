package feature.derivatives;

/**
 * Where the request of one derivative type stands: not sent yet, queued to be sent, sent and
 * awaiting its answer, or answered (or failed).
 */
public enum RequestStatus {
  INIT,
  PENDING_REQUEST,
  REQUEST_SENT,
  COMPLETED
}
