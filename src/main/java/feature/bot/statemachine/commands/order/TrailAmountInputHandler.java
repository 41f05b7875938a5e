package feature.bot.statemachine.commands.order;

import feature.bot.statemachine.commands.CommandInfo;
import feature.bot.statemachine.conversation.ValidatorRule;

import jclient.Order;

import syvivio.OrderType;

import jutils.StringUtils;

/**
 * Reports whether a trail required by the order type is missing: neither a trail amount nor a
 * trail percent is set. Null means valid.
 */
class TrailAmountInputHandler implements ValidatorRule {

    /** Validator command */
    final TrailAmountCommand command;

    TrailAmountInputHandler(TrailAmountCommand command) {
        this.command = command;
    }

    @Override
    public String validate(Order order, CommandInfo ci) {
        OrderType type = order.getOrderType();
        if (type == null || !type.needsTrailAmount()) {
            return null;
        }
        boolean set = StringUtils.isSet(order.getTrailAmount()) || order.getAttribute("trailPercent") instanceof Number;
        return set ? null : "The Trail Amount is not specified.";
    }
}
