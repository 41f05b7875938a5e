package feature.bot;

/**
 * An error the bot reports to the user, by the text shown for it.
 */
public class ErrorMessage {
    private final String message;

    public ErrorMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
