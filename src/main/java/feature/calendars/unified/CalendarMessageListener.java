/*
 * Receives a page of calendar events from a connection and hands it to the owning CalendarContext.
 * Each page marks the filters loaded, stores the messages and starts a portfolio task. It then
 * either requests the next page when more events remain or, when none remain, shows a
 * limit-exceeded notice if the limit was passed. A failure starts a reset task carrying the error
 * text.
 */
package feature.calendars.unified;

import feature.calendars.connection.CalendarDataMessage;
import feature.calendars.connection.MessagesCallback;
import feature.calendars.shared.messages.CalendarEventList;

/**
 * The {@link MessagesCallback} implementation that passes received calendar events to a {@link CalendarContext}.
 */
public final class CalendarMessageListener implements MessagesCallback {

    private CalendarDataMessage connection;
    final CalendarContext owner;

    /**
     * Constructor for {@link CalendarMessageListener}
     */
    public CalendarMessageListener(CalendarContext context, CalendarDataMessage calendarConnection) {
        owner = context;
        connection = calendarConnection;
    }

    @Override
    public void onMessages(CalendarEventList calendarEventList) {

        CalendarContext.peekFiltersLoaded(owner).set(true);

        CalendarContext.assignMessages(owner, calendarEventList);

        CalendarContext.startPortfolioTask(owner, new AccountChangeListener(this, owner));

        //Check if there are more events
        if (calendarEventList.hasMoreEvents()) {

            // The more-events check comes first, so a page that has more events and has also
            // exceeded the limit only triggers another request; the limit notice can appear only
            // on a final page.
            CalendarContext.startSendRequestTask(owner, new CalendarLoadedMoreEventsHandler(this, owner));

            //Check if the events exceeded the limit
        } else if (calendarEventList.isLimitExceeded()) {

            CalendarContext.startDisplayTask(owner, new CalendarLimitExceededHandler(this, owner));

        }
    }

    @Override
    public void onFailure(String errorText) {
        CalendarContext.startResetTask(owner, new CalendarErrorHandler(this, owner, errorText));
    }

    /**
     * Package-level static accessor for the private connection field.
     */
    static CalendarDataMessage connectionOf(CalendarMessageListener listener) {
        return listener.connection;
    }
}
