package feature.calendars.unified;

import trader.common.tag.Tags;

import feature.desktop.tiles.model.TileModelTask;

/**
 * Runs when the events of a request were cut at the service's limit: the calendar says only part
 * of them is shown.
 */
class CalendarLimitExceededHandler extends TileModelTask {
    final CalendarMessageListener listener;
    final CalendarContext context;

    CalendarLimitExceededHandler(final CalendarMessageListener listener, final CalendarContext context) {
        super(context);
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void execute() {
        context.setStatusText(Tags.CALENDAR_LIMIT_EXCEEDED.text());
        context.getModel().fireEvent(CalendarModelEvent.Type.MESSAGE_RECEIVED);
    }
}
