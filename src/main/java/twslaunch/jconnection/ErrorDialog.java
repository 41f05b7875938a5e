package twslaunch.jconnection;

import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Tells the user that a connection or its login failed.
 */
public final class ErrorDialog {

    private ErrorDialog() {
    }

    /** Shows the message over the parent window, on the event thread. */
    public static void show(Component parent, String message) {
        Runnable show = () -> JOptionPane.showMessageDialog(parent, message, "Connection", JOptionPane.ERROR_MESSAGE);
        if (SwingUtilities.isEventDispatchThread()) {
            show.run();
        } else {
            SwingUtilities.invokeLater(show);
        }
    }
}
