/*
 * Checks that an order whose type needs an offset has one set; OffsetCommand uses it as its
 * validator, and validate returns null to pass or the error text to reply with.
 */
package feature.bot.statemachine.commands.order;

import feature.bot.statemachine.commands.CommandInfo;
import feature.bot.statemachine.conversation.ValidatorRule;

import jclient.Order;

import syvivio.OrderType;

import jutils.StringUtils;

class OffsetValidator implements ValidatorRule {

    /** Validator command */
    final OffsetCommand command;

    /**
     * Instantiates a new offset validator.
     *
     * @param command the command
     */
    OffsetValidator(OffsetCommand command) {
        this.command = command;
    }

    /**
     * Validate.
     */
    @Override
    public String validate(Order order, CommandInfo ci) {
        String [] s = OrderCommand.getGuard();
        // With the guard set, a null order or order type passes before either is dereferenced.
        if (s != null && order == null)
            return null;

        OrderType t = s != null
                ? order.getOrderType() == null
                    ? null
                    : order.getOrderType()
                : order.getOrderType();

        if (s != null && t == null)
            return null;

        // With the guard set, only a type that needs an offset and has none set fails.
        boolean missing = s != null
                ? t.needsOffset() && !StringUtils.isSet(order.getOffset())
                : !t.needsOffset();

        return missing
                ? "The Offset is not specified."
                : null;
    }
}
