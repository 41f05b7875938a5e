/*
 * Tests the date box's keyboard handling by showing a one-date strip in a real frame and calling
 * the key listeners of the box's first child label directly. show() builds the frame and finds the
 * DateComboBox. press() fires a key, strips the open calendar's window focus listeners and flushes
 * one event turn. open() reads the calendar's visibility on the event thread. close() disposes the
 * frame after each test.
 */
package feature.volatilitylab.ui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowFocusListener;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import feature.volatilitylab.base.CustomDate;

/** The volatility lab's date box: Down on its date opens the calendar, Escape closes it, other keys do nothing. */
class DownEscapeKeyAdapterTest {

    /**
     * Set by show() on the event thread, and disposed in close() if a test created it.
     */
    private JFrame frame;
    private DateComboBox combo;

    @AfterEach
    void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            if (frame != null) frame.dispose();
        });
    }

    /**
     * Depth-first search that returns the first DateComboBox found, or null if there is none.
     */
    private static DateComboBox find(Component c) {
        if (c instanceof DateComboBox) return (DateComboBox) c;
        if (c instanceof Container) for (Component child : ((Container) c).getComponents()) {
            DateComboBox found = find(child);
            if (found != null) return found;
        }
        return null;
    }

    /** Presses the key on the date label, as the user's keyboard does. */
    private void press(int key) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Assumes the date box's first child is the label that holds the key listeners.
            JLabel label = (JLabel) combo.getComponent(0);
            // Listeners are called directly rather than dispatched, so the result does not depend
            // on which window has focus; only the key code matters.
            KeyEvent e = new KeyEvent(label, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, key, KeyEvent.CHAR_UNDEFINED);
            for (KeyListener l : label.getKeyListeners()) l.keyPressed(e);
            // the calendar hides when it loses the focus; other windows of the run must not close it here
            CalendarPopup<?> popup = DateComboBox.getPopupOf(combo);
            // The calendar exists only while it is open, so after other keys or Escape there is
            // nothing to strip.
            if (popup != null) {
                for (WindowFocusListener l : popup.getWindowFocusListeners()) popup.removeWindowFocusListener(l);
            }
        });
        SwingUtilities.invokeAndWait(() -> { }); // the popup is shown on a later turn
    }

    private boolean open() throws Exception {
        // A one-element array lets the event-thread lambda pass its result back.
        boolean[] open = new boolean[1];
        SwingUtilities.invokeAndWait(() -> open[0] = DateComboBox.isPopupVisibleOf(combo));
        return open[0];
    }

    private void show() throws Exception {
        CustomDate custom = new CustomDate("20240105");
        ExchangeSelectionView model = new ExchangeSelectionView("IV", List.of(custom), List.of(custom));
        SwingUtilities.invokeAndWait(() -> {
            frame = new JFrame();
            frame.add((DateSelectionPanel) new DateStripPanel(model, () -> { }).createDelegate());
            frame.pack();
            frame.setVisible(true);
            combo = find(frame.getContentPane());
        });
        // Checked after invokeAndWait returns, because combo is assigned inside the lambda.
        assertNotNull(combo, "a custom date row has a date box");
    }

    @Test
    void showPopupOpensTheCalendar() throws Exception {
        show();
        // Opening through showPopup must give the same visible calendar that the Down key gives.
        SwingUtilities.invokeAndWait(() -> combo.showPopup());
        SwingUtilities.invokeAndWait(() -> { }); // the popup is shown on a later turn
        assertTrue(open());
    }

    @Test
    void downOpensTheCalendarOnceAndEscapeClosesIt() throws Exception {
        show();

        // A key other than Down or Escape must leave the calendar closed.
        press(KeyEvent.VK_A);
        assertFalse(open(), "other keys do nothing");
        press(KeyEvent.VK_DOWN);
        assertTrue(open());
        // Kept so that the next Down can be checked to reuse this window rather than open a new
        // one.
        Object popup = DateComboBox.getPopupOf(combo);
        press(KeyEvent.VK_DOWN);
        assertSame(popup, DateComboBox.getPopupOf(combo), "a second Down keeps the open calendar");
        press(KeyEvent.VK_ESCAPE);
        assertFalse(open());
        // Escape hides the calendar and also drops its window, so getPopupOf returns null.
        assertNull(DateComboBox.getPopupOf(combo), "closing drops the calendar window");
    }
}
