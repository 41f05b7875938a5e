package feature.bot.statemachine;

/**
 * The view settings a run of the state machine hands to the views it shows its replies in. The
 * machine makes a new one for every run it starts.
 */
public class SetTargetFromMaxPctButton {
    public SetTargetFromMaxPctButton() {
    }
}
