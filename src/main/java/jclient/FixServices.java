package jclient;

/**
 * The queries the session sends over its FIX connection that have no feature of their own.
 */
public class FixServices {

    private final ScheduleQueries scheduleQueries;

    public FixServices(ClientContext context) {
        this.scheduleQueries = new ScheduleQueries(context);
    }

    /** Trading schedule queries by exchange parameter id. */
    public ScheduleQueries getScheduleQueries() {
        return scheduleQueries;
    }
}
