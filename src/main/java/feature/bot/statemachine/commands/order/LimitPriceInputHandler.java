package feature.bot.statemachine.commands.order;

import feature.bot.statemachine.BotActivity;
import feature.bot.statemachine.states.handlers.ReplyHandler;

import jclient.Order;

import jutils.StringUtils;

/**
 * Takes the limit price the user typed and sets it on the order. A reply that is no valid price,
 * or that the limit price rule still rejects, asks the prompt again.
 */
class LimitPriceInputHandler implements ReplyHandler {

    /** The prompt the reply answers */
    final LimitPriceCommand command;

    LimitPriceInputHandler(LimitPriceCommand command) {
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
        order.setLimitPrice(price);
        if (command.getValidator().validate(order, null) != null) {
            activity.retry();
            return;
        }
        command.sendNext(activity);
    }
}
