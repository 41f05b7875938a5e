package feature.calendars.unified;

/**
 * The throttled refresh of a calendar window: its views are told the content changed.
 */
class ThrottleTask implements Runnable {
    final UnifiedCalendarPanel owner;

    ThrottleTask(UnifiedCalendarPanel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        UnifiedCalendarModel model = owner.getModel();
        if (model != null) {
            model.fireEvent(CalendarModelEvent.Type.CONTENT_LOADED);
        }
    }
}
