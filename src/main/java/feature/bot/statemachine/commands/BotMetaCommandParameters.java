package feature.bot.statemachine.commands;

/**
 * What a meta command asks of the command whose answer was shown last.
 */
public final class BotMetaCommandParameters {

    private BotMetaCommandParameters() {
    }

    public enum MetaOperation {
        /** Breaks the answer down into its parts. */
        BREAKDOWN
    }
}
