package feature.bot.ui;

/**
 * What a voice device asks after a reply, to keep the conversation going.
 */
public abstract class Prompt {
    private final String text;

    protected Prompt(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
