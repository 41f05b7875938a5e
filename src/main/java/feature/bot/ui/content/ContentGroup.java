package feature.bot.ui.content;

import feature.bot.statemachine.commands.BotCommand;
import feature.bot.ui.BotViewInput;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Several pieces of output shown together as the reply to one command.
 */
public class ContentGroup extends BotViewInput {
    private final List<BotViewInput> items = new ArrayList<>();
    private final BotCommand commandResult;

    public ContentGroup(BotCommand commandResult, List<? extends BotViewInput> items) {
        this.commandResult = commandResult;
        this.items.addAll(items);
    }

    public List<BotViewInput> getItems() {
        return Collections.unmodifiableList(items);
    }

    /** The command the group answers; null when it answers none. */
    public BotCommand getCommandResult() {
        return commandResult;
    }
}
