/*
 * Receives filter data from a calendar connection and feeds it into the owning CalendarContext. A
 * batch marks the current range outdated and stores its filter counts. It then sets the loading
 * flag from checkSelectedFilter over the stored filter data and filter meta, switches to day mode
 * when that flag is set, and starts a refresh task. A failure starts a completion task that
 * carries the error text.
 */
package feature.calendars.unified;

import feature.calendars.connection.CalendarDataMessage;
import feature.calendars.connection.MessagesCallback;
import feature.calendars.shared.messages.CalendarEventList;

/**
 * The {@link MessagesCallback} implementation that passes received filter data to a {@link CalendarContext}.
 */
public final class CalendarDataListener implements MessagesCallback {

    private CalendarDataMessage connection;
    final CalendarContext owner;

    /**
     * Constructor for {@link CalendarDataListener}.
     */
    public CalendarDataListener(CalendarContext context, CalendarDataMessage calendarConnection) {
        owner = context;
        connection = calendarConnection;
    }

    @Override
    public void onMessages(CalendarEventList calendarEventList) {

        //Set the current range outdated
        CalendarContext.peekCurrentRangeOutdated(owner).set(true);

        //Assign filter counts to data connections
        CalendarContext.assignFilterCounts(owner, calendarEventList.getFilterCounts());

        // The loading flag is written here and read back on the next line, so the day mode switch
        // follows the result of this check.
        CalendarContext.peekLoading(owner).set(CalendarContext.checkSelectedFilter(CalendarContext.peekFilterData(owner), CalendarContext.peekFilterMeta(owner)));

        if (CalendarContext.peekLoading(owner).get()) {
            CalendarContext.assignDateMode(owner, CalendarDateMode.DAY);
        }

        CalendarContext.startRefreshTask(owner, new SelectorCalendarLoadedHandler(this, owner));
    }

    @Override
    public void onFailure(String errorText) {
        CalendarContext.startCompletionTask(owner, new ContractGroup(this, owner, errorText));
    }

    /**
     * Package-level static accessor for the private connection field.
     */
    static CalendarDataMessage connectionOf(CalendarDataListener listener) {
        return listener.connection;
    }

}
