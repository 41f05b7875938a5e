package feature.bot.statemachine.conversation;

import feature.bot.statemachine.commands.CommandInfo;

import jclient.Order;

/**
 * Checks the value an order property got in a conversation.
 */
@FunctionalInterface
public interface ValidatorRule {

    /** The rule of a property without any rule: every value is valid. */
    ValidatorRule NONE = (order, command) -> null;

    /** The rule of a question whose answer is not checked: every value is valid. */
    ValidatorRule NO_CHECK = (order, command) -> null;

    /**
     * Validates the order.
     *
     * @param order the order being built
     * @param command the command the value came from, or null
     * @return null when the order is valid, otherwise the message saying what is wrong (possibly
     *         empty)
     */
    String validate(Order order, CommandInfo command);
}
