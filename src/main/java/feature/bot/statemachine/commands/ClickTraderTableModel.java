package feature.bot.statemachine.commands;

/**
 * A card the bot's reply carries beside its text, e.g. a warning about a command. The request
 * context collects them and the reply templates show them.
 */
public class ClickTraderTableModel {
}
