/*
 * Checks that the price a TriggerPriceCommand step collects is set when the order type requires
 * it, returning null to pass or the stop-price error text; a command named "triggerPrice" checks
 * the activation price, and any other name checks the stop price.
 */
package feature.bot.statemachine.commands.order;

import feature.bot.statemachine.commands.CommandInfo;
import feature.bot.statemachine.conversation.ValidatorRule;

import jclient.Order;

import syvivio.OrderType;

import jutils.StringUtils;

/**
 * StopPriceValidator checks that a trigger or stop price required by the order type is set.
 */
class StopPriceValidator implements ValidatorRule {

    final TriggerPriceCommand command;


    StopPriceValidator(TriggerPriceCommand command) {
        this.command = command;
    }

    @Override
    public String validate(Order order, CommandInfo ci) {
        String [] s = OrderCommand.getGuard();
        String trigger = null;

        OrderType type = order.getOrderType();

        // An order without a type passes; the order itself must be non-null.
        if (type == null)
            return null;

        boolean isActivationPrice = command.getName().equals("triggerPrice");
        boolean required;

        if (s != null) {
            if (isActivationPrice) {
                // With the guard set, a type that does not require this price returns the
                // still-null trigger, so it passes.
                if (!type.needsTriggerPrice())
                    return trigger;
                required = !StringUtils.isSet(order.getActivationPrice());
            } else {
                if (!type.needsStopPrice())
                    return trigger;
                required = !StringUtils.isSet(order.getStopPrice());
            }
        } else {
            required = !isActivationPrice;
        }

        if (required) {
            trigger = "The Stop Price is not specified.";
        }
        return trigger;
    }
}
