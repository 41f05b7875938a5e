package feature.bot.statemachine.commands.datamodels;

/**
 * The trades of the user's account the bot lists, one row per trade.
 */
public class TradeRows extends ColumnRows {
}
