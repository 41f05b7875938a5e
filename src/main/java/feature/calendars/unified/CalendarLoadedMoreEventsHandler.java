package feature.calendars.unified;

import feature.desktop.tiles.model.TileModelTask;

/**
 * Runs when a batch of events says more follow: the calendar keeps loading, and the next batch is
 * added to the events already shown.
 */
class CalendarLoadedMoreEventsHandler extends TileModelTask {
    final CalendarMessageListener listener;
    final CalendarContext context;

    CalendarLoadedMoreEventsHandler(final CalendarMessageListener listener, final CalendarContext context) {
        super(context);
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void execute() {
        CalendarContext.peekMoreExpected(context).set(true);
        context.loading.set(true);
        context.getModel().fireEvent(CalendarModelEvent.Type.CONTENT_LOADED);
    }
}
