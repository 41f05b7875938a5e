package feature.bot.ui;

/**
 * A prompt spoken after a pause of the given number of seconds, with no card shown.
 */
public class ShortPrompt extends Prompt {
    private final int delaySeconds;

    public ShortPrompt(int delaySeconds, String text) {
        super(text);
        this.delaySeconds = delaySeconds;
    }

    public int getDelaySeconds() {
        return delaySeconds;
    }
}
