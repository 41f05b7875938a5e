package feature.date;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Calendar;

import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.junit.jupiter.api.Test;

/** Typing into one part of a time: an edit that leaves the part out of its range is taken back at once. */
class NumericFieldUndoListenerTest {

    private static void type(Document doc, int offset, String text) {
        try {
            doc.insertString(offset, text, null);
        } catch (BadLocationException e) {
            fail(e);
        }
    }

    @Test
    void editsOutsideTheMinuteRangeAreTakenBack() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            DateTextField minutes = new DateTextField(Calendar.MINUTE, false);
            minutes.setText("");
            Document doc = minutes.getDocument();
            type(doc, 0, "4");
            type(doc, 1, "5");
            assertEquals("45", minutes.getText());
            type(doc, 2, "1");
            assertEquals("45", minutes.getText(), "a third digit is taken back");

            try {
                doc.remove(0, 2);
            } catch (BadLocationException e) {
                fail(e);
            }
            assertEquals("", minutes.getText(), "clearing the part is kept");
            type(doc, 0, "75");
            assertEquals("", minutes.getText(), "75 is no minute");
        });
    }
}
