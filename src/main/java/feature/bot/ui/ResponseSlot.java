package feature.bot.ui;

/**
 * A value the bot still needs from the user: its name and the question that asks for it.
 */
public class ResponseSlot {
    private final String name;
    private final String question;

    public ResponseSlot(String name, String question) {
        this.name = name;
        this.question = question;
    }

    public String getName() {
        return name;
    }

    public String getQuestion() {
        return question;
    }
}
