package feature.bot.statemachine.commands.order;

import feature.algotrader.AlgoTradeHelper;
import feature.bot.statemachine.BotActivity;
import feature.bot.statemachine.states.handlers.ReplyHandler;

import jclient.Order;

import jutils.StringUtils;

/**
 * Takes the target percentage the user typed, with or without a trailing '%' (e.g. "25" or
 * "25%"). A value between 0.01 and 50 is stored in the order's algo attributes; any other reply
 * asks the prompt again.
 */
class TargetPercentageInputHandlerFactory implements ReplyHandler {

    /** The prompt the reply answers */
    final TargetPercentageCommand command;

    TargetPercentageInputHandlerFactory(TargetPercentageCommand command) {
        this.command = command;
    }

    @Override
    public void handle(BotActivity activity) {
        String text = activity.getContext().getQuery();
        text = text == null ? "" : text.trim();
        if (text.endsWith("%")) {
            text = text.substring(0, text.length() - 1).trim();
        }
        double percent = StringUtils.parseDouble(text);
        if (!StringUtils.isValidNumber(percent) || !TargetPercentageCommand.isValidPercent(percent)) {
            activity.retry();
            return;
        }
        Order order = command.getSession();
        AlgoTradeHelper.setTargetPercentage(order.getAlgoAttributes(), percent);
        if (command.getValidator().validate(order, null) != null) {
            activity.retry();
            return;
        }
        command.sendNext(activity);
    }
}
