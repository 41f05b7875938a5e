/*
 * Sends synthetic Enter presses straight to the key listeners of the notes editor's text area and
 * counts editingStopped calls through a CellEditorListener. Enter with the platform menu-shortcut
 * modifier must insert a newline at the caret without ending the edit. Plain Enter must end the
 * edit, with getCellEditorValue returning the text so far.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

import org.junit.jupiter.api.Test;

/** The keys of the notes column's editor: Enter ends the edit, Enter with the shortcut modifier adds a line. */
class NoteEditorKeysTest {

    /**
     * Calls keyPressed on each registered listener directly with VK_ENTER and the given extended
     * modifiers; no KEY_TYPED event follows, so any newline must come from a listener.
     */
    private static void press(TextAreaCellEditor editor, int modifiersEx) {
        KeyEvent e = new KeyEvent(editor.textArea, KeyEvent.KEY_PRESSED, 0L, modifiersEx, KeyEvent.VK_ENTER,
                KeyEvent.CHAR_UNDEFINED);
        for (KeyListener l : editor.textArea.getKeyListeners()) {
            l.keyPressed(e);
        }
    }

    @Test
    void shortcutEnterAddsALineAndPlainEnterEndsTheEdit() {
        TextAreaCellEditor editor = (TextAreaCellEditor) new NoteColumn().getCellEditor();
        AtomicInteger stopped = new AtomicInteger();
        editor.addCellEditorListener(new CellEditorListener() {
            @Override public void editingStopped(ChangeEvent e) { stopped.incrementAndGet(); }
            @Override public void editingCanceled(ChangeEvent e) { }
        });
        editor.textArea.setText("buy");
        // The caret at index 3 is the end of "buy", so the newline is appended.
        editor.textArea.setCaretPosition(3);

        // The menu shortcut mask is Ctrl on most platforms and Command on macOS.
        press(editor, Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx());
        assertEquals("buy\n", editor.textArea.getText());
        assertEquals(0, stopped.get(), "the edit goes on on the new line");

        press(editor, 0);
        assertEquals(1, stopped.get());
        assertEquals("buy\n", editor.getCellEditorValue());
    }
}
