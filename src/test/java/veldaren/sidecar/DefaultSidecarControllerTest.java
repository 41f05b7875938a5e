/*
 * Checks that fitting a sidecar to its content marks a resize as running, that the scroll bar is
 * switched off while it runs, and that both are undone afterwards. A SidecarDialog is built with
 * the controller of a SpreadBuilderSidecar, its content is given a preferred size and it is
 * packed. The test then samples the PACK_ANIMATION_RUNNING_KEY client property and the vertical
 * scroll bar policy, once right away and then repeatedly until the marker clears.
 */
package veldaren.sidecar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import feature.spreadbuilder.ui.SpreadBuilderSidecar;

/** A sidecar fitting itself to its content hides its scroll bar while it resizes and gives it back when done. */
class DefaultSidecarControllerTest {

    /**
     * The owner is only sized, never shown, and it is created when the test instance is built
     * rather than on the event thread.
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
     * Reads the marker and the policy in a single event-thread task, so both values come from the
     * same moment.
     */
    private Object[] state() throws Exception {
        Object[] s = new Object[2];
        SwingUtilities.invokeAndWait(() -> {
            s[0] = ((JComponent) dialog.getContentPane()).getClientProperty(SidecarDialog.PACK_ANIMATION_RUNNING_KEY);
            s[1] = dialog.getContent().getScrollPane().getVerticalScrollBarPolicy();
        });
        return s;
    }

    @Test
    void scrollBarComesBackWhenTheFitAnimationEnds() throws Exception {
        owner.setBounds(100, 50, 800, 600);
        SwingUtilities.invokeAndWait(() -> {
            dialog = new SidecarDialog(owner, new SpreadBuilderSidecar(owner).getController());
            dialog.getContent().setPreferredSize(new Dimension(200, 300));
            dialog.pack();
        });
        // This sample runs in the event-thread task that follows the one that packed, so it sees
        // the state as the fit starts.
        Object[] during = state();
        assertEquals(Boolean.TRUE, during[0]);
        assertEquals(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER, during[1]);

        Object[] after = state();
        // Polls up to 100 times, 30 ms apart (about 3 s). If the marker never clears, the loop
        // simply ends and the assertNull below fails.
        for (int i = 0; i < 100 && after[0] != null; i++) {
            Thread.sleep(30);
            after = state();
        }
        assertNull(after[0], "the resize marker is cleared");
        assertEquals(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, after[1]);
    }
}
