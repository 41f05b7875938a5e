/*
 * Runnable that, when run, calls CalendarRequestQueue.fetchFrom with its owning queue and the
 * pending task's contract collection.
 */
package feature.calendars.connection;

class DispatchTask implements Runnable {
    final FetchTask pending;
    final CalendarRequestQueue owner;

    DispatchTask(CalendarRequestQueue owner, FetchTask pending) {
        this.owner = owner;
        this.pending = pending;
    }

    @Override
    public void run() {
        CalendarRequestQueue.fetchFrom(this.owner, this.pending.getCollection());
    }
}
