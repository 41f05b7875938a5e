package feature.bot.ui;

/**
 * A prompt shown on a card of the given size as well as spoken.
 */
public class LongPrompt extends Prompt {
    private final int width;
    private final int height;

    public LongPrompt(int width, int height, String text) {
        super(text);
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
