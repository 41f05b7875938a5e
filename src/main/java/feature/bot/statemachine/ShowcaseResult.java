package feature.bot.statemachine;

/**
 * A showcase the bot presents: the text shown and the text spoken with it.
 */
public class ShowcaseResult {
    public final String text;
    public final String speech;

    public ShowcaseResult(String text, String speech) {
        this.text = text;
        this.speech = speech;
    }
}
