package feature.bot.statemachine;

/**
 * A message the bot sends the user during an activity besides the prompt of the step being asked,
 * e.g. the confirmation of a picked choice.
 */
public class BotMessage {
    private final String text;

    public BotMessage(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return text;
    }
}
