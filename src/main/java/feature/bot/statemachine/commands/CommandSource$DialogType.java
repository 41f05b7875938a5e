package feature.bot.statemachine.commands;

/**
 * The conversation a command's question belongs to. Its name is sent back to the NLP service as
 * the dialog an answer continues.
 */
public enum CommandSource$DialogType {
    /** A single question outside any longer conversation. */
    GENERAL,
    /** Building an order step by step. */
    ORDER,
    /** Setting up a price or account alert. */
    ALERT,
    /** Setting up an accumulate/distribute order. */
    ACC_DIST,
    /** Answering a survey. */
    SURVEY
}
