package feature.calendars.unified;

import feature.desktop.tiles.model.TileModelTask;

/**
 * Runs for every batch of events received: once the contracts of the events are known, the views
 * are told the events are there.
 */
class AccountChangeListener extends TileModelTask {
    final CalendarMessageListener listener;
    final CalendarContext context;

    AccountChangeListener(final CalendarMessageListener listener, final CalendarContext context) {
        super(context);
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void execute() {
        context.loading.set(false);
        context.setStatusText(null);
        CalendarEventUtils.resolveContracts(context.messages,
                (contracts, underlyings) -> context.getModel().fireEvent(CalendarModelEvent.Type.CONTENT_LOADED));
    }
}
