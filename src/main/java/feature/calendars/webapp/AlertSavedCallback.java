package feature.calendars.webapp;

/**
 * Told when an alert the calendar page asked for is saved on the server.
 */
class AlertSavedCallback implements Runnable {
    private final CalendarWebappContext context;

    AlertSavedCallback(CalendarWebappContext context) {
        this.context = context;
    }

    @Override
    public void run() {
        CalendarWebappContext.getLogger().info("CalendarWebappContext: alert is saved for {}", context);
    }
}
