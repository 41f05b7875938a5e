package feature.calendars.columns;

import trader.alert.data.Alert;

/**
 * Passes an alert to the column's alert handler when run.
 */
class ColumnAlertRunnable implements Runnable {
    final Alert alert;
    final CalendarAlertBaseColumn column;

    ColumnAlertRunnable(CalendarAlertBaseColumn column, Alert alert) {
        // The handler is looked up on each run, not when this runnable is built.
        this.column = column;
        this.alert = alert;
    }

    @Override
    public void run() {
        CalendarAlertBaseColumn.alertHandler().handle(this.alert);
    }
}
