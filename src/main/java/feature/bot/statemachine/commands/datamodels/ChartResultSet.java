package feature.bot.statemachine.commands.datamodels;

/**
 * The result of a bot chart request, which the bot view factory turns into a chart view.
 */
public interface ChartResultSet {
}
