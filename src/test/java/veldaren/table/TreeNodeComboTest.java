/*
 * Checks that TreeNodeCombo, given a new root while its popup is open, lists that root's children
 * as items and ends with its adjusting flag false. The test runs inside invokeAndWait, so the
 * components are built and shown on the event thread. The finally block disposes the frame even
 * when an assertion fails.
 */
package veldaren.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import feature.destination.Destination;
import feature.destination.DestinationType;

/** A route combo listing the children of its root. */
class TreeNodeComboTest {

    @Test
    void aNewRootWhileThePopupIsOpenListsItsRoutesAndEndsAdjusting() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            TreeNodeCombo<Destination> combo = new TreeNodeCombo<>();
            JFrame frame = new JFrame();
            try {
                frame.add(combo);
                frame.pack();
                frame.setVisible(true);
                // The popup is opened before setRoot, so the new items arrive while it is showing.
                combo.showPopup();
                Destination root = new Destination(DestinationType.NONE, "root");
                root.addChild(new Destination(DestinationType.SMART, "SMART"));
                combo.setRoot(root);
                // The root has one child (SMART), giving one item; the root itself is not listed.
                assertEquals(1, combo.getItemCount());
                assertFalse(combo.getAdjusting());
            } finally {
                frame.dispose();
            }
        });
    }
}
