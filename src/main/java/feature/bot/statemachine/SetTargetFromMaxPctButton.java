package feature.bot.statemachine;

/**
 * The view settings a run of the state machine hands to the views it shows its replies in. The
 * machine makes a new one for every run it starts.
 */
public class SetTargetFromMaxPctButton {
    private String text;

    public SetTargetFromMaxPctButton() {
    }

    /** The text the user entered for the run; null when the run was not started by input. */
    public String getText() {
        return text;
    }

    /** Records the text the user entered and returns these settings. */
    public SetTargetFromMaxPctButton withText(String text) {
        this.text = text;
        return this;
    }
}
