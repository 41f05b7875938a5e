package feature.bot.ui.template;

/**
 * A reply that reports an error, by the message shown for it.
 */
public class ErrorResponse implements BotResponse {
    private final String message;

    public ErrorResponse(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
