package com.ib.nia.omed.view.seriesnav;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;

import org.junit.jupiter.api.Test;

import com.ib.nia.omed.model.control.CurveSelectionModel;

/** The price offset field of the vol curve editor: what may be typed, and what Enter and Escape do with it. */
class DoubleInputFieldTest {

    private DoubleInputField field;

    private void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    private DoubleInputField offsetField() throws Exception {
        onEdt(() -> field = (DoubleInputField) new CurveSelectionModel(null).getValueComponent());
        return field;
    }

    /** Clears the field and types the keys one by one, as its document receives them (the field is disabled without an underlying). */
    private static String retype(JTextField text, String keys) {
        text.setText("");
        for (char c : keys.toCharArray()) {
            try {
                text.getDocument().insertString(text.getDocument().getLength(), String.valueOf(c), null);
            } catch (BadLocationException e) {
                throw new IllegalStateException(e);
            }
        }
        return text.getText();
    }

    private static void release(JTextField text, int key) {
        KeyEvent e = new KeyEvent(text, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, key, KeyEvent.CHAR_UNDEFINED);
        for (KeyListener l : text.getKeyListeners()) {
            l.keyReleased(e);
        }
    }

    private static void leave(JTextField text) {
        FocusEvent e = new FocusEvent(text, FocusEvent.FOCUS_LOST, false);
        for (FocusListener l : text.getFocusListeners()) {
            l.focusLost(e);
        }
    }

    @Test
    void typingKeepsOnlySignedNumbersWithSixWholeDigitsAndFourDecimals() throws Exception {
        DoubleInputField f = offsetField();
        onEdt(() -> {
            JTextField text = f.getTextField();
            assertEquals("-12.5", retype(text, "-12.5"));
            assertEquals(-12.5, f.getValue());
            assertEquals("1.2345", retype(text, "1.23456"), "a fifth decimal is refused");
            assertEquals("123456", retype(text, "1234567"), "a seventh whole digit is refused");
            assertEquals("35", retype(text, "3a5x"), "letters are refused");
            assertFalse(f.setTextValue("1.2.3"), "text the field would refuse is not set");
            assertEquals("35", f.getText());
        });
    }

    @Test
    void escapeAndLeavingTheFieldRestoreTheSavedValueWhileEnterKeepsANewNonZeroValue() throws Exception {
        DoubleInputField f = offsetField();
        onEdt(() -> {
            JTextField text = f.getTextField();
            f.setTextValue("0.25");
            retype(text, "7");
            release(text, KeyEvent.VK_ESCAPE);
            assertEquals("0.25", f.getText());

            retype(text, "0");
            release(text, KeyEvent.VK_ENTER);
            assertEquals("0.25", f.getSavedText(), "zero is not taken");
            leave(text);
            assertEquals("0.25", f.getText());

            retype(text, "-3");
            release(text, KeyEvent.VK_ENTER);
            assertEquals("-3", f.getSavedText());
            retype(text, "9");
            leave(text);
            assertEquals("-3", f.getText());
            retype(text, "-.");
            assertNull(f.getValue(), "a sign or point alone is no value yet");
        });
    }
}
