/*
 * Checks that repeated packs each run the fit and clear it. packTo swaps in content of a given
 * height, packs, and waits until the PACK_ANIMATION_RUNNING_KEY marker clears. It returns the
 * marker, the vertical scroll bar policy and the content pane's preferred height. A second pack
 * should also finish, give back the scroll bar, and grow the height by exactly the height added.
 * Another test checks that addToPanel and removeFromPanel attach and detach a button.
 */
package veldaren.sidecar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import feature.spreadbuilder.ui.SpreadBuilderSidecar;

/** A sidecar fits itself to its content on every pack, not only the first one. */
class SidecarRepackTest {

    private final JFrame owner = new JFrame();
    private SidecarDialog dialog;

    @AfterEach
    void dispose() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            if (dialog != null) dialog.dispose();
            owner.dispose();
        });
    }

    /** Packs with content of the given height and waits until the fit animation has ended. */
    private Object[] packTo(int height) throws Exception {
        // The content is rebuilt and packed in a single event-thread task, so the fit starts from
        // the new content.
        SwingUtilities.invokeAndWait(() -> {
            JPanel body = new JPanel();
            body.setPreferredSize(new Dimension(200, height));
            // Removing the old content first means only the new panel decides the content's
            // height.
            dialog.getContent().removeAll();
            dialog.getContent().add(body);
            dialog.pack();
        });
        Object[] s = new Object[3];
        // Polls up to 100 times, 30 ms apart. If time runs out, the last sample is returned with
        // the marker still set, and the callers' assertNull fails.
        for (int i = 0; i < 100; i++) {
            SwingUtilities.invokeAndWait(() -> {
                s[0] = ((JComponent) dialog.getContentPane()).getClientProperty(SidecarDialog.PACK_ANIMATION_RUNNING_KEY);
                s[1] = dialog.getContent().getScrollPane().getVerticalScrollBarPolicy();
                s[2] = dialog.getContentPane().getPreferredSize().height;
            });
            if (s[0] == null) break;
            Thread.sleep(30);
        }
        return s;
    }

    @Test
    void aSecondPackResizesAgain() throws Exception {
        owner.setBounds(100, 50, 800, 600);
        SwingUtilities.invokeAndWait(() -> dialog = new SidecarDialog(owner, new SpreadBuilderSidecar(owner).getController()));
        Object[] first = packTo(300);
        assertNull(first[0], "the first resize ends");
        // The height is boxed as an Integer inside the Object array.
        int firstHeight = (Integer) first[2];

        Object[] second = packTo(900);
        assertNull(second[0], "the second resize ends and clears its marker");
        assertEquals(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, second[1], "the scroll bar is given back");
        // Worked example: the content goes from 300 to 900, a difference of 600, so a first height
        // of H must become H + 600. Anything around the content must be the same size in both
        // packs.
        assertEquals(firstHeight + 600, second[2], "the content grows by what was added");
    }

    @Test
    void aButtonAddedToThePanelShowsUntilRemoved() throws Exception {
        JButton button = new JButton();
        SwingUtilities.invokeAndWait(() -> {
            dialog = new SidecarDialog(owner, new SpreadBuilderSidecar(owner).getController());
            // The button is added to a sidecar that has not been shown; its parent is checked
            // afterwards from the test thread.
            dialog.addToPanel(button);
        });
        assertNotNull(button.getParent());
        SwingUtilities.invokeAndWait(() -> dialog.removeFromPanel(button));
        assertNull(button.getParent());
    }
}
