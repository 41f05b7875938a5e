package feature.bot.statemachine.commands.order;

import feature.bot.statemachine.commands.CommandInfo;
import feature.bot.statemachine.conversation.ValidatorRule;

import jclient.Order;

import jutils.StringUtils;

/**
 * LimitPriceValidator.
 */
class LimitPriceValidator implements ValidatorRule {

    /** Validator command */
    final LimitPriceCommand command;

    /**
     * Instantiates a new limit price validator.
     *
     * @param command the command
     */
    LimitPriceValidator(LimitPriceCommand command) {
        this.command = command;
    }

    /**
     * Validate.
     * This does not check whether the order type requires a limit price.
     */
    @Override
    public String validate(Order order, CommandInfo ci) {
        String [] s = OrderCommand.getGuard();
        // With a guard set a null order passes. Otherwise the message is returned whenever the
        // limit price is unset, whatever the order type.
        return s != null ?( order == null ?( null): ( !StringUtils.isSet(order.getLimitPrice()) ? "The Limit Price is not specified." : null) ): !StringUtils.isSet(order.getLimitPrice()) ? "The Limit Price is not specified." : null;
    }
}
