package feature.bot.statemachine.commands.order;

import feature.bot.statemachine.BotActivity;
import feature.bot.statemachine.states.handlers.ReplyHandler;

import jclient.Order;

import jutils.StringUtils;

import talnozo.Fraction;

/**
 * Takes the order size the user typed. Only a positive number is taken as the order's quantity;
 * any other reply, or a size the size rule rejects, asks the prompt again.
 */
class SizeInputHandler implements ReplyHandler {

    /** The prompt the reply answers */
    final SizeCommand command;

    SizeInputHandler(SizeCommand command) {
        this.command = command;
    }

    @Override
    public void handle(BotActivity activity) {
        double size = StringUtils.parseDouble(activity.getContext().getQuery());
        if (!StringUtils.isValidNumber(size) || size <= 0) {
            activity.retry();
            return;
        }
        Order order = command.getSession();
        order.setQuantity(new Fraction(size));
        if (command.getValidator().validate(order, null) != null) {
            activity.retry();
            return;
        }
        command.sendNext(activity);
    }
}
