package belvalio;

import java.io.Serializable;

/**
 * What the settings keep about the clearing tasks of the portal: the day on which the server last
 * reported that no clearing task was pending, so the query is not repeated on that day.
 */
public class ClearingTaskSettings implements Serializable {
    private static final long serialVersionUID = 1L;

    private volatile String noPendingTasksDate;

    /** The day (as CalendarDate.todayString() gives it) of the last report of no pending tasks; null when none came. */
    public String getNoPendingTasksDate() {
        return noPendingTasksDate;
    }

    public void setNoPendingTasksDate(String date) {
        this.noPendingTasksDate = date == null || date.isEmpty() ? null : date;
    }
}
