package jalvatra.trading;

import java.awt.Window;

import javax.swing.SwingUtilities;

import feature.messages.Message2;
import jclient.ClientContext;

/**
 * Shows the messages of the risk analysis windows as modal dialogs over their window, one after
 * the other, on the event thread.
 */
public final class JalvaTraNotifier {

    private JalvaTraNotifier() {
    }

    /**
     * Shows the message through the show action when the user has not turned it off, then runs the
     * after-close action, if any. Nothing is shown for a session that is gone or a window that is
     * no longer displayed.
     */
    public static void showMessage(ClientContext context, Window window, Message2 message, Runnable show, Runnable afterClose) {
        if (context == null || message == null || show == null) {
            return;
        }
        if (!message.isMandatory() && !message.isEnabled()) {
            return;
        }
        SwingUtilities.invokeLater(() -> {
            if (window != null && !window.isDisplayable()) {
                return;
            }
            show.run();
            if (afterClose != null) {
                afterClose.run();
            }
        });
    }
}
