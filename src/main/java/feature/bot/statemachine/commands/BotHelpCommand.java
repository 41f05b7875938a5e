package feature.bot.statemachine.commands;

/**
 * Help the user asks the bot for, by the topics it covers.
 */
public final class BotHelpCommand {

    /** The topics the bot's help covers, one per kind of question the bot answers. */
    public enum BotHelpType {
        ACCOUNT,
        QUOTE,
        SCANNER,
        TRADES,
        FAQ
    }

    private BotHelpCommand() {
    }
}
