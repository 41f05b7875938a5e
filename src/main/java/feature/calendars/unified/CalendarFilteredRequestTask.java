/*
 * Sends the calendar request for the current range and filters, and CalendarMessageListener
 * receives the answer.
 */
package feature.calendars.unified;

import feature.calendars.connection.CalendarDataMessage;
import feature.calendars.connection.ConnectionState;
import feature.calendars.shared.lib.CalendarDateRange;
import feature.desktop.tiles.model.TileModelContext;
import feature.desktop.tiles.model.TileModelTask;

import jclient.ClientContext;

class CalendarFilteredRequestTask extends TileModelTask {
    final CalendarContext context;

    CalendarFilteredRequestTask(final CalendarContext context, final TileModelContext owner) {
        super(owner);
        this.context = context;
    }

    @Override
    public void execute() {
        // Set first, so any requestCalendarData from now on queues only a refresh.
        this.context.requestSent.set(true);
        CalendarDateRange range;
        // The range chosen here is kept as currentRange for updateRangeFlags.
        if (context.portfolioFilter) {
            range = CalendarEventUtils.getPortfolioRange();
        }
        else {
            range = CalendarEventUtils.getRange(context.date, context.getDateMode());
        }
        context.currentRange = range;
        // With street content the filters start over: portfolio and watchlist are true only when
        // linked and not overridden, and competitors is dropped.
        if (context.getModel().getStreetContent() != null) {
            context.filterData.reset();
            context.filterData.setValue("portfolio", Boolean.toString(context.getModel().getStreetContent().isPortfolioLinked() && !context.getModel().getStreetContent().isOverridden()));
            context.filterData.setValue("watchlist", Boolean.toString(context.getModel().getStreetContent().isWatchlistLinked() && !context.getModel().getStreetContent().isOverridden()));
            context.filterData.removeValue("competitors");
        }
        // Filters are built with false and the portfolio flag, and the message's own flag is
        // false, unlike the next-range request.
        final CalendarDataMessage m = new CalendarDataMessage(context.currentRange, ClientContext.get().getServices().getAccount().getId(), context.filterData.buildRequestFilters(context.filterMeta, context.getDateMode(), false, context.portfolioFilter), false, context.filterMeta, CalendarContext.ZERO_BITS);
        CalendarContext.LOG.debug("CalendarContext: sendCalendarRequest: {}", m);
        ConnectionState.of(ClientContext.get()).send(m, new CalendarMessageListener(context, m));
    }
}
