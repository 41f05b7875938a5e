package veldaren.dayofweek;

/**
 * Recomputes the filter's day ranges from the current date; queued on the event thread when the
 * server reports a new calendar day.
 */
class ReloadTask implements Runnable {

    private final ServerListener owner;

    ReloadTask(ServerListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        DayOfWeekFilter.reset(owner.owner);
    }
}
