package feature.calendars.unified;

/**
 * Hands one calendar model event to the view on the event dispatch thread.
 */
class CalendarModelEventTask implements Runnable {
    final TouchEventDispatcher dispatcher;
    final CalendarModelEvent event;

    CalendarModelEventTask(TouchEventDispatcher dispatcher, CalendarModelEvent event) {
        this.dispatcher = dispatcher;
        this.event = event;
    }

    @Override
    public void run() {
        UnifiedCalendarView.handleEventOf(dispatcher.owner, event);
    }
}
