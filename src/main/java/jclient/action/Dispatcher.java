package jclient.action;

import javax.swing.SwingUtilities;

/**
 * Hands work to the Swing event thread, where the session's listeners and windows are updated.
 */
public class Dispatcher {

    public Dispatcher() {
    }

    /** Runs the task on the event thread: now when already on it, else as soon as it is free. */
    public void dispatch( Runnable task) {
        if ( SwingUtilities.isEventDispatchThread()) {
            task.run();
        } else {
            SwingUtilities.invokeLater( task);
        }
    }

    /** Runs the task on the event thread, as dispatch does. */
    public void execute( Runnable task) {
        dispatch( task);
    }

    public void runOnEdt( Runnable task) {
        dispatch( task);
    }

    /** Queues the task on the event thread, after the events already waiting, even when called on it. */
    public void post( Runnable task) {
        SwingUtilities.invokeLater( task);
    }

    public void runLater( Runnable task) {
        post( task);
    }

    /** Runs the task on the event thread, as dispatch does. */
    public void invoke( Runnable task) {
        dispatch( task);
    }
}
