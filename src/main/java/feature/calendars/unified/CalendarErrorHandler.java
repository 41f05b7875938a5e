package feature.calendars.unified;

import feature.desktop.tiles.model.TileModelTask;

/**
 * Runs when a calendar request failed: what was loaded is cleared, so the next request starts
 * afresh, and the error is shown over the calendar.
 */
class CalendarErrorHandler extends TileModelTask {
    final CalendarMessageListener listener;
    final CalendarContext context;
    final String errorText;

    CalendarErrorHandler(final CalendarMessageListener listener, final CalendarContext context, final String errorText) {
        super(context);
        this.listener = listener;
        this.context = context;
        this.errorText = errorText;
    }

    @Override
    public void execute() {
        CalendarContext.LOG.error("CalendarContext: calendar request failed: {}", errorText);
        CalendarContext.reset(context);
        context.setStatusText(errorText);
        context.getModel().fireEvent(CalendarModelEvent.Type.MESSAGE_RECEIVED);
    }
}
