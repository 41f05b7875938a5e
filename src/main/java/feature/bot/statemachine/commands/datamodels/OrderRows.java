package feature.bot.statemachine.commands.datamodels;

/**
 * The orders of the user's account the bot lists, one row per order.
 */
public class OrderRows extends ColumnRows {
}
