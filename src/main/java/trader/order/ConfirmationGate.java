package trader.order;

import java.awt.Component;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.SwingUtilities;

import jclient.CheckResult;

import jutils.StringUtils;

/**
 * Asks the user to confirm a precaution found on an order before it goes out. Nothing needs
 * confirming for CheckResult.NONE; a blocking finding is shown and never passes.
 */
public final class ConfirmationGate {

    private ConfirmationGate() {
    }

    /**
     * Shows the finding (message, then its details) over the parent and returns whether the user
     * confirmed it. Called off the event thread, it waits for the answer.
     */
    public static boolean confirm(Object parent, CheckResult check) {
        if (check == null || check == CheckResult.NONE) {
            return true;
        }
        Component owner = parent instanceof Component ? (Component) parent : null;
        String details = check.details();
        String text = details == null || details.isEmpty() ? check.message() : check.message() + "\n\n" + details;
        if (check.isBlocking()) {
            onEdt(() -> StringUtils.showError(owner, text));
            return false;
        }
        AtomicBoolean answer = new AtomicBoolean();
        onEdt(() -> answer.set(StringUtils.confirm(owner, text)));
        return answer.get();
    }

    private static void onEdt(Runnable task) {
        if (SwingUtilities.isEventDispatchThread()) {
            task.run();
            return;
        }
        try {
            SwingUtilities.invokeAndWait(task);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (java.lang.reflect.InvocationTargetException e) {
            throw new IllegalStateException(e.getCause());
        }
    }
}
