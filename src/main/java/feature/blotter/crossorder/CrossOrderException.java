package feature.blotter.crossorder;

/**
 * Thrown when an order of a cross batch cannot be sent; it stops the rest of the batch and its
 * message is shown to the user.
 */
public class CrossOrderException extends Exception {

    public CrossOrderException(String message) {
        super(message);
    }
}
