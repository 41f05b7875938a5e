package feature.bot.statemachine.commands.datamodels;

/**
 * The quotes of several contracts a bot command read, which the bot view factory shows in one
 * view.
 */
public interface MultiQuoteSet {
}
