package feature.company;

/**
 * The handle of a running company calendar request of the host: cancelling it stops the request's
 * answers and lets the host forget it.
 */
class CalendarRequestHandle implements CalendarHandle {
    final DialogHost owner;
    final UnderlyingHandler handler;

    CalendarRequestHandle(DialogHost owner, UnderlyingHandler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void cancel() {
        handler.cancel();
        DialogHost.setDismisser(owner, CalendarHandle.NONE);
    }
}
