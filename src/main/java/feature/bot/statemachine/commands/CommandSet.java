package feature.bot.statemachine.commands;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The commands one bot request asked for, in the order they were read; the bot state is
 * collected for them.
 */
public class CommandSet {

    private final List<BotCommand> commands;

    public CommandSet(List<BotCommand> commands) {
        this.commands = commands == null ? Collections.emptyList() : Collections.unmodifiableList(new ArrayList<>(commands));
    }

    public List<BotCommand> getCommands() {
        return commands;
    }
}
