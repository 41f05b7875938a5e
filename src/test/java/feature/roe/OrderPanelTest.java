/*
 * Builds a rapid order entry panel with null arguments on the event thread and checks that its
 * expiry box stays hidden.
 */
package feature.roe;

import static org.junit.jupiter.api.Assertions.assertFalse;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The rapid order entry panel of a line. */
class OrderPanelTest {

    @Test
    void aPanelWithoutSpeedTypeShowsNoOptionFields() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            OrderPanel panel = new OrderPanel(null, null, null);
            assertFalse(OrderPanel.getExpiryBox(panel).isVisible());
        });
    }
}
