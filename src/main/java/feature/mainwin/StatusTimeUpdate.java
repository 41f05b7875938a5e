package feature.mainwin;

/**
 * Tells the listeners of a status timer the current date and time; run on the event thread.
 */
class StatusTimeUpdate implements Runnable
{
    final StatusTimer timer;
    final String dateTime;

    StatusTimeUpdate(StatusTimer timer, String dateTime)
    {
        this.timer = timer;
        this.dateTime = dateTime;
    }

    @Override
    public void run()
    {
        // The event's source is the formatted date and time.
        StatusTimer.getListeners(this.timer).fireChanged(this.dateTime);
    }
}
