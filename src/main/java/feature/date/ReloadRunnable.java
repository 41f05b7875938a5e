/*
 * A runnable that, when run, dispatches the date field's commit through DateField2's static hook.
 */
package feature.date;

class ReloadRunnable implements Runnable {
    final DateField2 panel;

    ReloadRunnable(DateField2 dateField2) {
        this.panel = dateField2;
    }

    @Override 
    public void run() {
        DateField2.dispatchCommit(this.panel);
    }
}
