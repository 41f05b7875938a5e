package feature.calendars.unified;

import feature.desktop.tiles.model.TileModelContext;
import feature.desktop.tiles.model.TileModelTask;

/**
 * Shows the events already loaded again, for a date or filter change that needs no new request:
 * the views are told the content is there, or to refresh while none has come yet.
 */
class CalendarRefreshTask extends TileModelTask {
    final CalendarContext context;

    CalendarRefreshTask(final CalendarContext context, final TileModelContext owner) {
        super(owner);
        this.context = context;
    }

    @Override
    public void execute() {
        context.getModel().fireEvent(context.messages != null
                ? CalendarModelEvent.Type.CONTENT_LOADED
                : CalendarModelEvent.Type.FILTER_REFRESH);
    }
}
