package feature.bot.statemachine.states.handlers.accdist.questions;

import feature.bot.statemachine.commands.CommandInfo;
import feature.bot.statemachine.conversation.ValidatorRule;

import jclient.Order;

import jutils.StringUtils;

/**
 * Reports whether the Accumulate/Distribute order still lacks its total size; null means a valid
 * positive quantity is set.
 */
class OrderSizeValidator implements ValidatorRule {

    /** The question that asks for the size */
    final SizeQuestion question;

    OrderSizeValidator(SizeQuestion question) {
        this.question = question;
    }

    @Override
    public String validate(Order order, CommandInfo command) {
        double quantity = order.getQuantity() == null ? 0 : order.getQuantity().getValue();
        return StringUtils.isValidQuantity(quantity) && quantity > 0
                ? null
                : "The total size is not specified.";
    }
}
