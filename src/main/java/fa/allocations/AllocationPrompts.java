package fa.allocations;

import javax.swing.SwingUtilities;

import feature.messages.Message2;
import feature.selector.menu.ConfirmListener;

/**
 * Asks the user to confirm the advisor's allocation parameters and tells the listener the answer.
 */
public final class AllocationPrompts {
    private AllocationPrompts() {
    }

    /** Asks the message, at once when wait is set, else later on the event thread; OK or Cancel goes to the listener. */
    public static void prompt(Message2 message, ConfirmListener listener, boolean wait) {
        Runnable ask = () -> {
            if (message.ask()) {
                listener.onOK();
            } else {
                listener.onCancel();
            }
        };
        if (wait || SwingUtilities.isEventDispatchThread()) {
            ask.run();
        } else {
            SwingUtilities.invokeLater(ask);
        }
    }
}
