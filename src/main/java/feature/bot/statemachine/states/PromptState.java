package feature.bot.statemachine.states;

import feature.bot.statemachine.BotState;
import feature.bot.statemachine.FixRequestEntry;

/**
 * The state of a conversation while a prompt waits for the user's answer.
 */
public class PromptState extends BotState {
    private final FixRequestEntry entry;

    public PromptState(FixRequestEntry entry) {
        super(null, entry.getCommand());
        this.entry = entry;
        setWaiting(true);
    }

    public FixRequestEntry getEntry() {
        return entry;
    }

    /** Answers the prompt; the state stops waiting whatever the answer. */
    public boolean answer(String text) {
        setWaiting(false);
        return entry.answer(text);
    }
}
