/*
 * Checks that committing the emptied text of a double spinner leaves a null value, not the earlier
 * 2.5.
 */
package veldaren.spinner;

import static org.junit.jupiter.api.Assertions.assertNull;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Committing the typed text of a text spinner. */
class JtsSpinnerTest {

    @Test
    void emptiedTextClearsTheValue() throws Exception {
        JtsDoubleSpinner[] spinner = new JtsDoubleSpinner[1];
        SwingUtilities.invokeAndWait(() -> {
            spinner[0] = new JtsDoubleSpinner();
            spinner[0].setValueText("2.5");
            spinner[0].setText("");
            // The spinner is built and edited on the event thread, and its value is read after
            // invokeAndWait returns.
            spinner[0].commitText(true);
        });
        assertNull(spinner[0].getDoubleValue());
    }
}
