/*
 * Shows a sidecar built with the SpreadBuilderSidecar controller and collects every AbstractButton
 * under its sidecar panel. It clicks the last button found, flushes the event thread twice, and
 * expects the sidecar to be disposed.
 */
package veldaren.sidecar;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import feature.spreadbuilder.ui.SpreadBuilderSidecar;

/** The close (X) button in a sidecar's header closes the sidecar. */
class SidecarCloseButtonTest {

    /**
     * The owner is never shown. Cleanup disposes it along with the dialog, if one was created.
     */
    private final JFrame owner = new JFrame();
    private SidecarDialog dialog;

    @AfterEach
    void dispose() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            if (dialog != null) dialog.dispose();
            owner.dispose();
        });
    }

    /**
     * Walks the tree depth first, in getComponents order, adding a button before its children. The
     * list order therefore follows the order in which components were added, and the test relies
     * on the last entry.
     */
    private static void buttons(Component c, List<AbstractButton> out) {
        if (c instanceof AbstractButton) out.add((AbstractButton) c);
        if (c instanceof Container) for (Component child : ((Container) c).getComponents()) buttons(child, out);
    }

    @Test
    void clickingCloseClosesTheSidecar() throws Exception {
        owner.setBounds(100, 50, 800, 600);
        List<AbstractButton> header = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            dialog = new SidecarDialog(owner, new SpreadBuilderSidecar(owner).getController());
            dialog.setVisibleDirect(true);
            buttons(SidecarDialog.getRootPaneOf(dialog).getSidecarPanel(), header);
        });
        assertTrue(dialog.isDisplayable());

        // the close button sits at the far right of the header
        SwingUtilities.invokeAndWait(() -> header.get(header.size() - 1).doClick());
        // Two empty tasks let the close triggered by the click, along with any work it queues,
        // finish before the check.
        SwingUtilities.invokeAndWait(() -> { });
        SwingUtilities.invokeAndWait(() -> { });

        assertFalse(dialog.isDisplayable(), "the sidecar is closed");
    }
}
