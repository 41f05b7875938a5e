package jsecdef;

/**
 * Shows the error messages of a contract lookup to the user.
 */
public interface MessageHandler {

    /** Reports one error message. */
    void showError(String message);
}
