package feature.roe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Arrays;

import javax.swing.SwingUtilities;
import javax.swing.text.AbstractDocument;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

/** The search box of a rapid order entry line searches as the user types only while it has the focus, and selects its text on entry. */
class EditorFocusAdapterTest {

    private static void focus(JTextComponent editor, boolean gained) {
        for (FocusListener l : editor.getFocusListeners()) {
            if (l instanceof EditorFocusAdapter) {
                if (gained) l.focusGained(new FocusEvent(editor, FocusEvent.FOCUS_GAINED));
                else l.focusLost(new FocusEvent(editor, FocusEvent.FOCUS_LOST));
            }
        }
    }

    private static boolean searching(SearchComboBox box) {
        AbstractDocument doc = (AbstractDocument) box.getEditor().getDocument();
        return Arrays.asList(doc.getDocumentListeners()).contains(SearchComboBox.getDocumentListener(box));
    }

    @Test
    void focusSelectsTheTextAndSearchesUntilLeft() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            SearchComboBox box = new SearchComboBox();
            JTextComponent editor = box.getEditor();
            box.setSelectedItem("ABC");
            focus(editor, true);
            assertTrue(searching(box));
            assertEquals(0, editor.getSelectionStart());
            assertEquals(3, editor.getSelectionEnd(), "the whole text is selected so typing replaces it");

            focus(editor, false);
            assertFalse(searching(box));

            box.setSelectedItem("");
            focus(editor, true);
            assertTrue(searching(box), "an empty field searches too");
            focus(editor, false);
        });
    }
}
