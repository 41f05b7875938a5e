package feature.calendars.unified;

/**
 * Lays out the event calendar pane again and gives it the focus, once it was attached.
 */
class RefreshTask implements Runnable {
    final EventCalendarPane pane;

    RefreshTask(EventCalendarPane pane) {
        this.pane = pane;
    }

    @Override
    public void run() {
        pane.onActivate();
    }
}
