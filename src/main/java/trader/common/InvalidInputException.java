package trader.common;

/**
 * The text the user entered cannot be taken; the message says why, for showing to the user.
 */
public class InvalidInputException extends Exception {

    private static final long serialVersionUID = 1L;

    public InvalidInputException(String message) {
        super(message);
    }
}
