/*
 * Drives the %B study's value field panel on the Swing event thread. A helper types text into the
 * panel's first text field and saves it into a fresh chart period, while a timer closes any dialog
 * the save raises. The tests check the stored multiplier and the flag, once for a valid entry and
 * once for an out-of-range entry that is refused.
 */
package com.ib.indicators.constructed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;

import com.ib.indicators.bollinger.BollingerSettings;
import com.ib.indicators.bollinger.StandardDeviationParameterIndicator;
import com.ib.support.indicator.ChartPeriod;
import jutils.StringUtils;

/** The %B study's deviation field stores the typed multiplier, and a value out of its range is refused with a message. */
class ValueFieldPanelTest {

    private static JTextField field(ValueFieldPanel<?> panel) {
        return (JTextField) Arrays.stream(panel.getComponents()).filter(c -> c instanceof JTextField).findFirst().get();
    }

    /** Saves the text as the dialog's default sender, closing any message box it raises. */
    private static ChartPeriod save(String text, AtomicBoolean readOnly) throws Exception {
        ChartPeriod dest = new ChartPeriod("pb");
        // The panel is built and saved inside invokeAndWait, so save returns only after
        // saveSettings has finished on the event thread.
        SwingUtilities.invokeAndWait(() -> {
            StandardDeviationParameterIndicator panel = new StandardDeviationParameterIndicator();
            field(panel).setText(text);
            // If saveSettings shows a modal message box, the call waits inside it. The timer ticks
            // every 50 ms on the same thread and disposes any showing dialog, so the call can
            // return.
            Timer closer = new Timer(50, e -> {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing()) {
                        w.dispose();
                    }
                }
            });
            closer.start();
            try {
                panel.saveSettings(dest, true, readOnly);
            } finally {
                // Stopped in finally, so a save that throws does not leave the timer closing
                // windows later on.
                closer.stop();
            }
        });
        return dest;
    }

    @Test
    void aValidValueIsStoredUnderTheMultipliersKey() throws Exception {
        AtomicBoolean readOnly = new AtomicBoolean();
        // The leading space is accepted: " 2.5" is stored as 2.5.
        ChartPeriod dest = save(" 2.5", readOnly);
        assertEquals(2.5, dest.getDouble(BollingerSettings.calculationParameterKey), 1e-12);
        assertFalse(readOnly.get());
    }

    @Test
    void aValueOutsideZeroToTenIsRefusedAndNothingStored() throws Exception {
        AtomicBoolean readOnly = new AtomicBoolean();
        ChartPeriod dest = save("11", readOnly);
        assertTrue(readOnly.get());
        assertFalse(dest.containsKey(BollingerSettings.calculationParameterKey));
        // The refusal message names the allowed range [0.0, 10.0], and the last message text is
        // also shown if the assertion fails.
        assertTrue(StringUtils.lastMessage().contains("[0.0, 10.0]"), StringUtils.lastMessage());
    }
}
