/*
 * Builds a ScaledOrderPanel on the event thread and looks up the size field with id 4067. It fires
 * focus-lost at the field by calling each registered focus listener directly. The first test
 * passes if this throws nothing on an empty field; the second types 5 first and expects the panel
 * to report itself modified.
 */
package feature.configure.order;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The attached-order section's size fields: leaving one rechecks the scale fields. */
class ScaledOrderPanelTest {

    /**
     * Calls the listeners directly, so no shown window or real focus change is needed.
     */
    private static void leave(JComponent field) {
        for (FocusListener l : field.getFocusListeners()) {
            l.focusLost(new FocusEvent(field, FocusEvent.FOCUS_LOST));
        }
    }

    @Test
    void leavingAnEmptySizeFieldRechecksTheScaleFields() throws Exception {
        // There is no assertion: the test passes as long as focus-lost handling on a fresh, empty
        // field throws nothing.
        SwingUtilities.invokeAndWait(() -> leave(new ScaledOrderPanel(null).getComponentById(4067)));
    }

    @Test
    void leavingASizeFieldMarksThePanelModified() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ScaledOrderPanel panel = new ScaledOrderPanel(null);
            assertFalse(panel.isModified());
            // The component with id 4067 is cast to MkSizeCheckField, so the lookup must return
            // that type.
            MkSizeCheckField size = (MkSizeCheckField) panel.getComponentById(4067);
            size.setText("5");
            leave(size);
            assertTrue(panel.isModified());
        });
    }
}
