/*
 * Shows the progress dialog when run, unless ProgressDialog reports it cancelled.
 */
package jfa.allocations.tool.win;

class ShowWindowTask implements Runnable {

    final ProgressDialog frame;

    ShowWindowTask(ProgressDialog frame) {
        this.frame = frame;
    }

    @Override
    public void run() {
        if (ProgressDialog.isCancelled(frame)) return;
        frame.setVisible(true);
    }
}
