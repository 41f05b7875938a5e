package jalrotor.models;

/**
 * Clears the busy flag of a controller; queued behind the events that should still see it set.
 */
class ResetBusyTask implements Runnable {
    final ModelListController owner;

    ResetBusyTask( ModelListController owner ) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.setBusy( false );
    }
}
