/*
 * Opens a DatePickerDialog through DateField2.createPopup from a simulated click on the field's
 * text field, with the field shown in a frame. The dialog's content is the field itself, and it
 * opens on the typed date rather than the date the field was built with. OK confirms, hides the
 * dialog and keeps the typed text. Cancel leaves it unconfirmed and restores the text from when it
 * opened. A click far beyond the screen still places the dialog inside the default screen bounds.
 */
package feature.date;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import trader.common.IconResource;
import trader.common.tag.Tags;

/** The date picker a date field opens on a click: it starts on the typed date, stays on screen, OK keeps and Cancel undoes. */
class DatePickerDialogTest {

    private JFrame frame;
    private DatePickerDialog dialog;
    private Object loadingIcon;

    @BeforeEach
    void icons() {
        // Saved so that close can put back whatever value was there, null included.
        loadingIcon = UIManager.get("icon.loadingLowProfile");
        // Replaced with a transparent 1x1 image for the length of each test.
        UIManager.put("icon.loadingLowProfile", new IconResource(new ImageIcon(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB))));
    }

    @AfterEach
    void close() throws Exception {
        // Disposal runs on the event thread; the null checks cover a test that failed before
        // openPicker set the fields.
        SwingUtilities.invokeAndWait(() -> {
            if (dialog != null) dialog.dispose();
            if (frame != null) frame.dispose();
        });
        UIManager.put("icon.loadingLowProfile", loadingIcon);
    }

    private DateField2 openPicker(int clickX, int clickY) throws Exception {
        AtomicReference<DateField2> field = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            // Built with 5 March 2026 10:30, then given text for 12 April, so the assertions can
            // tell which date the dialog opens on.
            DateField2 f = new DateField2(Tags.GOOD_TILL_DATE, new GregorianCalendar(2026, Calendar.MARCH, 5, 10, 30, 0), "yyyyMMdd HH:mm:ss");
            frame = new JFrame();
            frame.add(f.getPicker());
            frame.pack();
            frame.setLocation(0, 0);
            frame.setVisible(true);
            f.setText("20260412 09:15:00");
            Component source = DateField2.textFieldOf(f);
            // The click coordinates are taken relative to the text field, and createPopup
            // positions the dialog from them.
            dialog = DateField2.createPopup(f, new MouseEvent(source, MouseEvent.MOUSE_CLICKED, 0, 0, clickX, clickY, 1, false));
            field.set(f);
        });
        return field.get();
    }

    /**
     * Searches nested containers depth-first for a button with this text and returns null if none
     * matches.
     */
    private static JButton button(Container c, String text) {
        for (Component child : c.getComponents()) {
            if (child instanceof JButton && text.equals(((JButton) child).getText())) return (JButton) child;
            if (child instanceof Container) {
                JButton b = button((Container) child, text);
                if (b != null) return b;
            }
        }
        return null;
    }

    @Test
    void okKeepsTheTypedDateTheDialogOpenedOn() throws Exception {
        DateField2 field = openPicker(5, 5);
        SwingUtilities.invokeAndWait(() -> {
            assertSame(field, DatePickerDialog.contentOf(dialog));
            assertFalse(dialog.isConfirmed());
            assertEquals(12, field.getDateValue().get(Calendar.DAY_OF_MONTH), "the picker opens on the typed date");
            assertEquals(Calendar.APRIL, field.getDateValue().get(Calendar.MONTH));
            button(dialog.getContentPane(), Tags.OK.getText()).doClick();
            assertTrue(dialog.isConfirmed());
            assertFalse(dialog.isVisible());
            assertEquals("20260412 09:15:00", field.getText());
        });
    }

    @Test
    void cancelRestoresTheTextAndAFarClickStaysOnTheScreen() throws Exception {
        Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration().getBounds();
        // The click is 500 px beyond the bottom-right corner of the default screen, and the dialog
        // must still end within the screen.
        DateField2 field = openPicker(screen.width + 500, screen.height + 500);
        SwingUtilities.invokeAndWait(() -> {
            Rectangle at = dialog.getBounds();
            assertTrue(at.x + at.width <= screen.x + screen.width, at + " in " + screen);
            assertTrue(at.y + at.height <= screen.y + screen.height, at + " in " + screen);
            // The text is changed while the dialog is open; Cancel must bring back the text from
            // when it opened.
            field.setText("20991231 23:59:59");
            button(dialog.getContentPane(), Tags.CANCEL.getText()).doClick();
            assertFalse(dialog.isConfirmed());
            assertEquals("20260412 09:15:00", field.getText());
        });
    }
}
