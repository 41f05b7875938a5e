/*
 * Tests that closing the date picker dialog by its close box puts back the text the field had when
 * the dialog opened. The dialog must stay unconfirmed and drop its WindowCloseAdapter, so a second
 * close leaves the text alone. Before each test a one-pixel icon is put under a UIManager key. The
 * cleanup disposes of the dialog and frame on the event thread and restores the old UIManager
 * value.
 */
package feature.date;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import trader.common.IconResource;
import trader.common.tag.Tags;

/** Closing the date picker by its window's close box undoes the typed text like Cancel, and only the first close does. */
class WindowCloseAdapterTest {

    private JFrame frame;
    private DatePickerDialog dialog;
    private Object loadingIcon;

    /**
     * Saves the previous value so the cleanup can restore it. A 1x1 transparent image stands in
     * under that key.
     */
    @BeforeEach
    void icons() {
        loadingIcon = UIManager.get("icon.loadingLowProfile");
        UIManager.put("icon.loadingLowProfile", new IconResource(new ImageIcon(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB))));
    }

    @AfterEach
    void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            if (dialog != null) dialog.dispose();
            if (frame != null) frame.dispose();
        });
        UIManager.put("icon.loadingLowProfile", loadingIcon);
    }

    @Test
    void closeBoxRestoresTheTextOnce() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            DateField2 field = new DateField2(Tags.GOOD_TILL_DATE, new GregorianCalendar(2026, Calendar.MARCH, 5, 10, 30, 0), "yyyyMMdd HH:mm:ss");
            frame = new JFrame();
            frame.add(field.getPicker());
            frame.pack();
            frame.setVisible(true);
            field.setText("20260412 09:15:00");
            // Opens the popup with a single click at (5, 5) on the field's text. The text at this
            // moment is what a close puts back.
            dialog = DateField2.createPopup(field, new MouseEvent(DateField2.textFieldOf(field), MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false));

            field.setText("20991231 23:59:59");
            // Dispatched directly, the way the close box would send it.
            dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
            assertEquals("20260412 09:15:00", field.getText());
            assertFalse(dialog.isConfirmed());
            // The adapter is gone after the first close, which is why the second close below
            // changes nothing.
            assertFalse(Arrays.stream(dialog.getWindowListeners()).anyMatch(WindowCloseAdapter.class::isInstance));

            field.setText("20270101 00:00:00");
            dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
            assertEquals("20270101 00:00:00", field.getText(), "a second close leaves the text alone");
        });
    }
}
