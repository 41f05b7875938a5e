package feature.bot;

/**
 * A question the bot puts back to the user, by its text.
 */
public class BotQuery {
    private final String text;

    public BotQuery(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
