package feature.bot.ui;

/**
 * A notice about the bot's window shown in the conversation, by its text.
 */
public class UiNotice {
    private final String text;

    public UiNotice(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
