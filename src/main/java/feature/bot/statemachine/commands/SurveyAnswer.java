package feature.bot.statemachine.commands;

/**
 * One answer of a survey: its id, the text on its button and whether it says the bot helped.
 */
public class SurveyAnswer {
    private final String id;
    private final String text;
    private final boolean helpful;

    public SurveyAnswer(String id, String text, boolean helpful) {
        this.id = id;
        this.text = text;
        this.helpful = helpful;
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public boolean isHelpful() {
        return helpful;
    }

    @Override
    public String toString() {
        return text;
    }
}
