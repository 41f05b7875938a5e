package jclient.action;

import javax.swing.SwingUtilities;

/**
 * Runs work of the session's actions on the event thread: at once when called there, otherwise
 * queued to it in call order.
 */
public class ActionDispatcher {

    public void invoke(Runnable task) {
        if (task == null) {
            return;
        }
        if (SwingUtilities.isEventDispatchThread()) {
            task.run();
        } else {
            SwingUtilities.invokeLater(task);
        }
    }
}
