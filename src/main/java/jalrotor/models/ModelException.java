package jalrotor.models;

/**
 * A model transfer or investment cannot be done as asked; the message is a text key or the text.
 */
public class ModelException extends Exception {
  private static final long serialVersionUID = 1L;

  public ModelException(String message) {
    super(message);
  }
}
