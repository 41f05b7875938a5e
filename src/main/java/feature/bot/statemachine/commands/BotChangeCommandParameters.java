package feature.bot.statemachine.commands;

/**
 * How a request changes the parameters of the command running, e.g. the kinds drawn on its chart.
 */
public final class BotChangeCommandParameters {

    private BotChangeCommandParameters() {
    }

    public enum ChangeType {
        /** Adds to what the command shows. */
        ADD,
        /** Removes from what the command shows. */
        REMOVE,
        /** Shows only what is given. */
        REPLACE
    }
}
