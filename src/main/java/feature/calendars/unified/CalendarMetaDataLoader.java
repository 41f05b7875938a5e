package feature.calendars.unified;

import feature.calendars.connection.MetaCallback;
import feature.calendars.shared.meta.CalendarFilterSet;

/**
 * Receives the calendar meta data asked by a MetaDataRequestTask and hands it to the context's
 * task queue. A failure lets the next activation ask again and shows the error.
 */
class CalendarMetaDataLoader implements MetaCallback {
    final MetaDataRequestTask task;

    CalendarMetaDataLoader(final MetaDataRequestTask task) {
        this.task = task;
    }

    @Override
    public void onMetaReceived(CalendarFilterSet filterSet) {
        task.context.submit(new CalendarMetaDataTask(this, task.context, filterSet));
    }

    @Override
    public void onFailure(String message) {
        CalendarContext.LOG.error("CalendarContext: meta data request failed: {}", message);
        task.context.metaRequested.set(false);
        task.context.submit(new CalendarErrorHandler(null, task.context, message));
    }
}
