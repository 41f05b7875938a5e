package feature.calendars.unified;

import feature.desktop.tiles.model.TileModelTask;

/**
 * Runs when the counts of events per filter have come: the calendar shows them on its days.
 */
class SelectorCalendarLoadedHandler extends TileModelTask {
    final CalendarDataListener listener;
    final CalendarContext context;

    SelectorCalendarLoadedHandler(final CalendarDataListener listener, final CalendarContext context) {
        super(context);
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void execute() {
        CalendarContext.LOG.debug("CalendarContext: filter counts loaded for {}", CalendarDataListener.connectionOf(listener));
        context.getModel().fireEvent(CalendarModelEvent.Type.CALENDAR_LOADED);
    }
}
