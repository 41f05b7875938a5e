package feature.bot.statemachine.commands.datamodels;

/**
 * The current prices a bot command read, which the bot view factory shows as a price view.
 */
public interface CurrentPriceSet {
}
