package feature.bot.statemachine.states;

import feature.bot.statemachine.BotState;
import feature.bot.statemachine.PendingPrompt;

/**
 * The state of a conversation while a prompt waits for the user's answer.
 */
public class PromptState extends BotState {
    private final PendingPrompt entry;

    public PromptState(PendingPrompt entry) {
        super(null, entry.getCommand());
        this.entry = entry;
        setWaiting(true);
    }

    public PendingPrompt getEntry() {
        return entry;
    }

    /** Answers the prompt; the state stops waiting whatever the answer. */
    public boolean answer(String text) {
        setWaiting(false);
        return entry.answer(text);
    }
}
