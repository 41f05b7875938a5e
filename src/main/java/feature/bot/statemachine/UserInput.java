package feature.bot.statemachine;

/**
 * What the user typed or said to the bot, with the time it arrived.
 */
public class UserInput {
    private final String text;
    private final long time;

    public UserInput(String text) {
        this(text, System.currentTimeMillis());
    }

    public UserInput(String text, long time) {
        this.text = text;
        this.time = time;
    }

    public String getText() {
        return text;
    }

    /** When the input arrived, in milliseconds since the epoch. */
    public long getTime() {
        return time;
    }

    @Override
    public String toString() {
        return text;
    }
}
