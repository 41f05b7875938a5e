package jalvatra.trading;

import java.awt.Window;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import feature.messages.Message2;

import jclient.ClientContext;

/**
 * Shows the session's messages as dialogs over the risk windows and runs the action the user's
 * answer selects once the dialog is closed.
 */
public final class ButtonActionHandler {

    private ButtonActionHandler() {
    }

    /**
     * Shows the text over the window; onOk runs when the user dismisses it with OK, onCancel
     * (if given) when the dialog is closed any other way.
     */
    public static void showMessage(ClientContext context, Window window, Message2 message, String text, Runnable onOk, Runnable onCancel) {
        runOnEdt(() -> {
            int kind = message.getKind() == Message2.WARNING ? JOptionPane.WARNING_MESSAGE : JOptionPane.INFORMATION_MESSAGE;
            int answer = JOptionPane.showOptionDialog(window, text, message.getTitle(), JOptionPane.DEFAULT_OPTION, kind,
                    message.getIcon(), null, null);
            run(answer == JOptionPane.OK_OPTION ? onOk : onCancel);
        });
    }

    /**
     * Asks the message's question over the window; onYes runs when the user agrees, onNo when the
     * user declines or closes the dialog.
     */
    public static void showConfirm(ClientContext context, Window window, Message2 message, Runnable onYes, Runnable onNo) {
        runOnEdt(() -> {
            int answer = JOptionPane.showConfirmDialog(window, message.message(), message.getTitle(), JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE, message.getIcon());
            run(answer == JOptionPane.YES_OPTION ? onYes : onNo);
        });
    }

    /** The application the handler's trades run in: the session's client context. */
    static ClientContext getApplication(ButtonActionHandler host) {
        return ClientContext.getInstance().getApp();
    }

    /** The client context the handler's trades and dialogs use: the session's. */
    static ClientContext getClientContext(ButtonActionHandler host) {
        return ClientContext.getInstance();
    }

    /**
     * Whether the two combo ids name the same legs with every side turned round: each leg's
     * ratio in one is the negated ratio of the same leg in the other.
     */
    static boolean isReversedComboId(String comboId, String otherComboId) {
        java.util.Map<Integer, Double> own = Checks.legRatios(comboId);
        java.util.Map<Integer, Double> other = Checks.legRatios(otherComboId);
        if (own.isEmpty() || !own.keySet().equals(other.keySet())) {
            return false;
        }
        for (java.util.Map.Entry<Integer, Double> leg : own.entrySet()) {
            if (Math.abs(leg.getValue() + other.get(leg.getKey())) > 1e-9) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks the message's question over the window, on the event thread; onYes runs when the user
     * agrees (or agreed before and asked not to be asked again), onNo otherwise.
     */
    static void confirmAndRun(ClientContext context, Window window, Message2 message, Runnable onYes, Runnable onNo) {
        runOnEdt(() -> run(message.show(window) ? onYes : onNo));
    }

    private static void run(Runnable action) {
        if (action != null) {
            action.run();
        }
    }

    private static void runOnEdt(Runnable task) {
        if (SwingUtilities.isEventDispatchThread()) {
            task.run();
        } else {
            SwingUtilities.invokeLater(task);
        }
    }
}
