package feature.bot.statemachine.commands;

import feature.bot.ui.BotViewInput;
import feature.bot.ui.template.CellValueCalculator;
import feature.bot.ui.template.BotResponse;

/**
 * Bot output that is a command for the view to run rather than text to read; views that wipe on
 * command clear the conversation before showing it.
 */
public class CommandInput extends BotViewInput {
    private final CommandInfo command;

    public CommandInput(CommandInfo command) {
        this.command = command;
    }

    public CommandInfo getCommand() {
        return command;
    }

    /** Shown as the command's query text. */
    @Override
    public BotResponse render(CellValueCalculator templates) {
        return templates.plainResponse(command == null ? "" : command.getQuery());
    }
}
