/*
 * Mouse listener that runs one task on each left-button click.
 */
package scanner.sidecar.vehicle;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Runs the given task on a left click.
 */
class RunnableClickListener extends MouseAdapter {

    private final Runnable runnable;

    RunnableClickListener(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // Other buttons and a null task do nothing; the task runs on the thread that delivers the
        // event.
        if (runnable != null && e.getButton() == MouseEvent.BUTTON1) {
            runnable.run();
        }
    }
}
