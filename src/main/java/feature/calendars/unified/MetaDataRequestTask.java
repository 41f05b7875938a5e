package feature.calendars.unified;

import feature.calendars.connection.ConnectionState;
import feature.desktop.tiles.model.TileModelContext;
import feature.desktop.tiles.model.TileModelTask;

/**
 * Asks the calendar service for its meta data, the filters and event types; the loader stores it
 * in the context when it comes.
 */
class MetaDataRequestTask extends TileModelTask {
    final CalendarContext context;

    MetaDataRequestTask(final CalendarContext context, final TileModelContext owner) {
        super(owner);
        this.context = context;
    }

    @Override
    public void execute() {
        if (!context.metaRequested.compareAndSet(false, true)) {
            return;
        }
        ConnectionState.of(CalendarContext.getClientContext()).requestMeta(CalendarContext.ZERO_BITS, new CalendarMetaDataLoader(this));
    }
}
