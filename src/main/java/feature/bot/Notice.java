package feature.bot;

/**
 * A notice the bot passes on to the user, by its text.
 */
public class Notice {
    private final String text;

    public Notice(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
