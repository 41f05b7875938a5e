package jalrotor.models;

/**
 * A step of building or changing models failed; the message says which and why.
 */
public class ModelOperationException extends Exception {
  private static final long serialVersionUID = 1L;

  public ModelOperationException(String message) {
    super(message);
  }

  public ModelOperationException(Throwable cause) {
    super(cause == null ? null : cause.getMessage(), cause);
  }
}
