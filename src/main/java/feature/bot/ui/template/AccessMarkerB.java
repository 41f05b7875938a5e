package feature.bot.ui.template;

/**
 * A reply that reports an error, by the message shown for it.
 */
public class AccessMarkerB implements BotResponse {
    private final String message;

    public AccessMarkerB(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
