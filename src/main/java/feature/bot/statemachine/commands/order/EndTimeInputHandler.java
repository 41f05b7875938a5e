package feature.bot.statemachine.commands.order;

import feature.bot.BotUtilities;
import feature.bot.statemachine.BotActivity;
import feature.bot.statemachine.states.handlers.ReplyHandler;

import jclient.Order;

import jutils.CalendarDate;
import jutils.StringUtils;

/**
 * Takes the end time the user typed ("16:00" or "15:59:30") and sets it, on today's date, as the
 * order's good-till date. A reply that is no time, or an end not after the start, asks the prompt
 * again.
 */
class EndTimeInputHandler implements ReplyHandler {

    /** The prompt the reply answers */
    final EndTimeCommand command;

    EndTimeInputHandler(EndTimeCommand command) {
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
        CalendarDate end = CalendarDate.parse(BotUtilities.formatDate(query) + " " + time);
        if (end == null) {
            activity.retry();
            return;
        }
        Order order = command.getSession();
        CalendarDate start = order.getStartTime();
        if (start != null && !end.after(start)) {
            activity.retry();
            return;
        }
        order.setGoodTillDate(end);
        command.sendNext(activity);
    }
}
