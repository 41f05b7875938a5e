package feature.bot.statemachine.commands;

/**
 * The orders a bot command found for a contract, as the bot view factory shows them next to that
 * contract.
 */
public interface OrderResultSet {
}
