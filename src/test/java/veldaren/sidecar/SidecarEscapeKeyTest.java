/*
 * Shows a sidecar built with the SpreadBuilderSidecar controller and builds an Escape key press
 * aimed at its root pane. It passes the event straight to the hotkey manager of the dialog's
 * hotkey handler. The test expects the manager to report the key as handled and, once the event
 * thread has been flushed, the sidecar to be disposed.
 */
package veldaren.sidecar;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import feature.spreadbuilder.ui.SpreadBuilderSidecar;

/** A sidecar's hotkeys: Escape closes the sidecar. */
class SidecarEscapeKeyTest {

    private final JFrame owner = new JFrame();
    private SidecarDialog dialog;

    @AfterEach
    void dispose() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            if (dialog != null) dialog.dispose();
            owner.dispose();
        });
    }

    @Test
    void escapeClosesTheSidecar() throws Exception {
        owner.setBounds(100, 50, 800, 600);
        // Holds the manager's return value so it can be read outside the lambda.
        boolean[] ran = new boolean[1];
        SwingUtilities.invokeAndWait(() -> {
            dialog = new SidecarDialog(owner, new SpreadBuilderSidecar(owner).getController());
            dialog.setVisibleDirect(true);
        });
        assertTrue(dialog.isDisplayable());

        SwingUtilities.invokeAndWait(() -> {
            // The event has no modifiers, so it stands for a plain Escape press.
            KeyEvent escape = new KeyEvent(dialog.getRootPane(), KeyEvent.KEY_PRESSED, 0L, 0, KeyEvent.VK_ESCAPE,
                    KeyEvent.CHAR_UNDEFINED);
            // Handing the event straight to the manager means the test does not depend on which
            // window has keyboard focus.
            ran[0] = dialog.getHotkeyHandler().getHotkeyMgr().dispatch(escape, dialog.getRootPane());
        });
        // Flushing the queue twice lets a close that the hotkey queued run before the
        // displayability check.
        SwingUtilities.invokeAndWait(() -> { });
        SwingUtilities.invokeAndWait(() -> { });

        assertTrue(ran[0], "Escape is one of the sidecar's hotkeys");
        assertFalse(dialog.isDisplayable(), "the sidecar is closed");
    }
}
