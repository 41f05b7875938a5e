package feature.wizard;

import java.awt.Component;
import java.awt.Window;

import javax.swing.SwingUtilities;

/**
 * Opens wizards and runs wizard work on the Swing event thread.
 */
public final class UiDispatcher {
    private UiDispatcher() {
    }

    /** Runs the task on the event thread unless the window was closed meanwhile. */
    public static void dispatch(Runnable task, Window window) {
        jutils.UiDispatcher.dispatch(task, window);
    }

    /** Opens the wizard in its dialog over the owner's window, on the event thread. */
    public static void show(Wizard wizard, Component owner) {
        jutils.UiDispatcher.dispatch(() -> {
            Window window = owner == null ? null
                    : owner instanceof Window ? (Window) owner : SwingUtilities.getWindowAncestor(owner);
            WizardDialog dialog = new WizardDialog(window, wizard);
            dialog.setLocationRelativeTo(owner);
            dialog.setVisible(true);
        });
    }
}
