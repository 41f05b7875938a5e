/*
 * Checks that the order's size amount is a valid number; SizeCommand uses it as its validator and
 * asks for input again whenever validate returns text rather than null.
 */
package feature.bot.statemachine.commands.order;

import feature.bot.statemachine.commands.CommandInfo;
import feature.bot.statemachine.conversation.ValidatorRule;

import jclient.Order;

import jutils.StringUtils;

class SizeValidator implements ValidatorRule {

    /** Validator command */
    final SizeCommand command;

    /**
     * Instantiates a new size validator.
     *
     * @param command the command
     */
    SizeValidator(SizeCommand command) {
        this.command = command;
    }

    /**
     * Validate.
     */
    @Override
    public String validate(Order order, CommandInfo ci) {
        String ret = null;

        // The order and its size must be non-null, since both are dereferenced here without a
        // check.
        if (!StringUtils.isValidNumber(order.getSize().getAmount()))
            ret = "I was not able to set value from the text specified.";

        return ret;
    }
}
