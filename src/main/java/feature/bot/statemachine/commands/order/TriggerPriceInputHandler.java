package feature.bot.statemachine.commands.order;

import feature.bot.statemachine.BotActivity;
import feature.bot.statemachine.states.handlers.ReplyHandler;

import jclient.Order;

import jutils.StringUtils;

/**
 * Takes the trigger or stop price the user typed. Both are kept as the order's aux price, so the
 * prompt's name only matters to the rule checked afterwards. A reply that is no valid price, or
 * that the rule still rejects, asks the prompt again.
 */
class TriggerPriceInputHandler implements ReplyHandler {

    /** The prompt the reply answers */
    final TriggerPriceCommand command;

    TriggerPriceInputHandler(TriggerPriceCommand command) {
        this.command = command;
    }

    @Override
    public void handle(BotActivity activity) {
        double price = StringUtils.parseDouble(activity.getContext().getQuery());
        if (!StringUtils.isValidPrice(price)) {
            activity.retry();
            return;
        }
        Order order = command.getSession();
        order.setAuxPrice(price);
        if (command.getValidator().validate(order, null) != null) {
            activity.retry();
            return;
        }
        command.sendNext(activity);
    }
}
