package feature.calendars.unified;

import feature.desktop.tiles.model.TileModelTask;

/**
 * Runs when the request for the counts of events failed: the error is shown over the calendar and
 * the request may be sent again.
 */
class ContractGroup extends TileModelTask {
    final CalendarDataListener listener;
    final CalendarContext context;
    final String errorText;

    ContractGroup(final CalendarDataListener listener, final CalendarContext context, final String errorText) {
        super(context);
        this.listener = listener;
        this.context = context;
        this.errorText = errorText;
    }

    @Override
    public void execute() {
        CalendarContext.LOG.error("CalendarContext: request {} failed: {}", CalendarDataListener.connectionOf(listener), errorText);
        context.portfolioRangeOutdated.set(false);
        context.setStatusText(errorText);
        context.getModel().fireEvent(CalendarModelEvent.Type.MESSAGE_RECEIVED);
    }
}
