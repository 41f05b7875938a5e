package feature.calendars.unified;

import feature.desktop.tiles.model.TileModelContext;
import feature.desktop.tiles.model.TileModelTask;

/**
 * Runs when the calendar becomes active: checks whether the loaded ranges still fit the date,
 * then asks for the meta data (once) and for the events.
 */
class ActivationTask extends TileModelTask {
    final CalendarContext context;

    ActivationTask(final CalendarContext context, final TileModelContext owner) {
        super(owner);
        this.context = context;
    }

    @Override
    public void execute() {
        if (context.date != null) {
            context.updateRangeFlags();
        }
        context.requestMetaData();
        context.requestCalendarData();
    }
}
