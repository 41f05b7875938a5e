package feature.bot.statemachine;

import feature.bot.statemachine.commands.PromptCommand;

/**
 * A prompt the bot session waits on: the session it was asked in and the prompt command the
 * user's next input answers.
 */
public class PendingPrompt {
    private final SummaryModel manager;
    private final PromptCommand command;

    public PendingPrompt(SummaryModel manager, PromptCommand command) {
        this.manager = manager;
        this.command = command;
    }

    public SummaryModel getManager() {
        return manager;
    }

    public PromptCommand getCommand() {
        return command;
    }

    /** Answers the prompt with the user's input; false when the input was none of its answers. */
    public boolean answer(String text) {
        return command.answer(text);
    }
}
