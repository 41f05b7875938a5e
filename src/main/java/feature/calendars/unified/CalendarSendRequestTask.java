/*
 * Sends the request for the range that follows the calendar date, answered through
 * CalendarDataListener.
 */
package feature.calendars.unified;

import feature.calendars.connection.CalendarDataMessage;
import feature.calendars.connection.ConnectionState;
import feature.desktop.tiles.model.TileModelContext;
import feature.desktop.tiles.model.TileModelTask;

import jclient.ClientContext;

class CalendarSendRequestTask extends TileModelTask {
    final CalendarContext context;

    CalendarSendRequestTask(final CalendarContext context, final TileModelContext owner) {
        super(owner);
        this.context = context;
    }

    @Override
    public void execute() {
        // Set before the check, so requestCalendarData won't queue another of these; while
        // currentRangeOutdated is set, nothing is sent.
        context.portfolioRangeOutdated.set(true);
        if (context.currentRangeOutdated.get()) {
            return;
        }
        // Kept so that updateRangeFlags can tell this range was already requested.
        context.previousRange = CalendarEventUtils.getNextRange(context.date);
        final CalendarDataMessage m = new CalendarDataMessage(context.previousRange, ClientContext.get().getServices().getAccount().getId(), context.filterData.buildRequestFilters(context.filterMeta, context.getDateMode(), true, false), true, context.filterMeta, CalendarContext.ZERO_BITS);
        ConnectionState.of(ClientContext.get()).send(m, new CalendarDataListener(context, m));
        CalendarContext.LOG.debug("CalendarContext: sendCalendarRequest: {}", m);
    }
}
