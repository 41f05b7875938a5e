package jclient;

/**
 * Closes a progress dialog on the event thread.
 */
class DisposeTask implements Runnable {

    private final ProgressDialog dialog;

    DisposeTask( ProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        ProgressDialog.disposeDialog( dialog);
    }
}
