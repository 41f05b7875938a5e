package optionmodel;

/** A model value was asked for that the model cannot compute with its current inputs. */
public class ModelException extends Exception {

    public ModelException(String message) {
        super(message);
    }

    public ModelException(String message, Throwable cause) {
        super(message, cause);
    }
}
