package feature.bot.statemachine.commands.datamodels;

/**
 * The quotes a bot command read for one contract, which the bot view factory shows as a quote
 * view.
 */
public interface QuoteSet {
}
