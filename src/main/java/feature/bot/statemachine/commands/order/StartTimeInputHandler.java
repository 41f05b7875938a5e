package feature.bot.statemachine.commands.order;

import feature.bot.BotUtilities;
import feature.bot.statemachine.BotActivity;
import feature.bot.statemachine.states.handlers.ReplyHandler;

import jclient.Order;

import jutils.CalendarDate;
import jutils.StringUtils;

/**
 * Takes the start time the user typed ("9:30" or "09:30:15") and sets it, on today's date, as the
 * order's good-after time. A reply that is no time asks the prompt again.
 */
class StartTimeInputHandler implements ReplyHandler {

    /** The prompt the reply answers */
    final StartTimeCommand command;

    StartTimeInputHandler(StartTimeCommand command) {
        this.command = command;
    }

    @Override
    public void handle(BotActivity activity) {
        String query = activity.getContext().getQuery();
        String time = BotUtilities.formatTime(query);
        if (StringUtils.isEmpty(time)) {
            activity.retry();
            return;
        }
        CalendarDate start = CalendarDate.parse(BotUtilities.formatDate(query) + " " + time);
        if (start == null) {
            activity.retry();
            return;
        }
        Order order = command.getSession();
        order.setGoodAfterTime(start);
        command.sendNext(activity);
    }
}
