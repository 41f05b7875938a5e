package feature.bot.statemachine;

import java.util.function.Consumer;

import feature.bot.statemachine.commands.BotCommand;

/**
 * Runs the commands a state handler picks in the conversation of one activity. A missing command
 * ends the conversation.
 */
public class JournalHeader {
    private final BotActivity activity;
    private final Consumer<BotCommand> runner;

    public JournalHeader(BotActivity activity, Consumer<BotCommand> runner) {
        this.activity = activity;
        this.runner = runner;
    }

    /** Hands the command to the runner; null finishes the activity instead. */
    public void execute(BotCommand command) {
        if (command == null) {
            finish();
            return;
        }
        runner.accept(command);
    }

    /** Ends the conversation of the activity. */
    public void finish() {
        activity.finish();
    }
}
