/*
 * Fires focusLost by hand on the percent field's NumericFocusHandler listeners, skipping real
 * focus changes, and reads the field text back. Everything runs inside invokeAndWait so the Swing
 * panel is built and changed on the event dispatch thread.
 */
package feature.configure.order;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Leaving the order defaults' percent field keeps a number and tells the panel, and clears anything else. */
class NumericFocusHandlerTest {

    private static String leave(OrderDefaultsPanel2 panel, String text) {
        panel.percentField.setText(text);
        for (FocusListener l : panel.percentField.getFocusListeners()) {
            // Only the numeric handler is called; any other focus listener on the field is left
            // out.
            if (l instanceof NumericFocusHandler) l.focusLost(new FocusEvent(panel.percentField, FocusEvent.FOCUS_LOST));
        }
        return panel.percentField.getText();
    }

    @Test
    void aNumberStaysAndRefreshesTheOwnerWhileOtherTextIsCleared() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            OrderDefaultsPanel2 panel = new OrderDefaultsPanel2();
            AtomicInteger refreshed = new AtomicInteger();
            panel.setCallback(refreshed::incrementAndGet);

            assertEquals("12.5", leave(panel, "12.5"));
            assertEquals(1, refreshed.get());
            // Four hundred nines exceed the range of a double, so the text is blanked, yet the
            // owner is still refreshed, raising the count to 2.
            assertEquals("", leave(panel, "9".repeat(400)), "a number too large to hold shows as unset");
            assertEquals(2, refreshed.get());

            assertEquals("", leave(panel, "."));
            assertEquals("", leave(panel, ""));
            // A lone dot and empty text both clear the field without a refresh, so the count stays
            // at 2.
            assertEquals(2, refreshed.get(), "text that is no number does not refresh the owner");
        });
    }
}
