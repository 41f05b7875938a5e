package feature.bot.statemachine.commands.order;

import feature.bot.statemachine.BotActivity;
import feature.bot.statemachine.states.handlers.ReplyHandler;

import jclient.Order;

import jutils.StringUtils;

/**
 * Takes the offset the user typed. The prompt asks for an absolute value, so the number is stored
 * without its sign as the order's offset (its aux price). A reply that is no number, or that the
 * offset rule still rejects, asks the prompt again.
 */
class OffsetInputHandler implements ReplyHandler {

    /** The prompt the reply answers */
    final OffsetCommand command;

    OffsetInputHandler(OffsetCommand command) {
        this.command = command;
    }

    @Override
    public void handle(BotActivity activity) {
        double offset = StringUtils.parseDouble(activity.getContext().getQuery());
        if (!StringUtils.isValidNumber(offset)) {
            activity.retry();
            return;
        }
        Order order = command.getSession();
        order.setAuxPrice(Math.abs(offset));
        if (command.getValidator().validate(order, null) != null) {
            activity.retry();
            return;
        }
        command.sendNext(activity);
    }
}
