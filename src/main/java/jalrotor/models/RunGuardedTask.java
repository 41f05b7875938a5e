package jalrotor.models;

/**
 * Runs a task through its controller's busy guard, so it is skipped while another one runs.
 */
class RunGuardedTask implements Runnable {
    final ModelListController owner;
    final Runnable task;

    RunGuardedTask( ModelListController owner, Runnable task ) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void run() {
        ModelListController.runGuardedOn( owner, task );
    }
}
