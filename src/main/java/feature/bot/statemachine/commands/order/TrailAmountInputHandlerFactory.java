package feature.bot.statemachine.commands.order;

import feature.bot.statemachine.BotActivity;
import feature.bot.statemachine.states.handlers.ReplyHandler;

import jclient.Order;

import jutils.StringUtils;

/**
 * Takes the trail the user typed: a value ending in '%' (e.g. "5%") is kept as the order's trail
 * percent, any other positive number (e.g. "0.05") as its trail amount; setting one clears the
 * other. A reply that is no positive number, or that the trail rule still rejects, asks the prompt
 * again.
 */
class TrailAmountInputHandlerFactory implements ReplyHandler {

    /** The prompt the reply answers */
    final TrailAmountCommand command;

    TrailAmountInputHandlerFactory(TrailAmountCommand command) {
        this.command = command;
    }

    @Override
    public void handle(BotActivity activity) {
        String text = activity.getContext().getQuery();
        text = text == null ? "" : text.trim();
        boolean percent = text.endsWith("%");
        if (percent) {
            text = text.substring(0, text.length() - 1).trim();
        }
        double value = StringUtils.parseDouble(text);
        if (!StringUtils.isValidNumber(value) || value <= 0) {
            activity.retry();
            return;
        }
        Order order = command.getSession();
        order.setAttribute(percent ? "trailPercent" : "trailAmount", value);
        order.setAttribute(percent ? "trailAmount" : "trailPercent", null);
        if (command.getValidator().validate(order, null) != null) {
            activity.retry();
            return;
        }
        command.sendNext(activity);
    }
}
