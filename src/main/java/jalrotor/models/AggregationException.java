package jalrotor.models;

/**
 * A step of building or changing models failed; the message says which and why.
 */
public class AggregationException extends Exception {
  private static final long serialVersionUID = 1L;

  public AggregationException(String message) {
    super(message);
  }

  public AggregationException(Throwable cause) {
    super(cause == null ? null : cause.getMessage(), cause);
  }
}
