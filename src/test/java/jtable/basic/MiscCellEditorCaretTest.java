/*
 * Checks the focus behaviour MiscCellEditor adds to its text field. After
 * getTableCellEditorComponent loads a value, the field's focus listeners move the caret to the
 * end, and suppressOnFocusChangeBehaviour(true) stops that.
 */
package jtable.basic;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** A fresh edit in a text cell puts the caret at the end when the field gains focus, unless focus handling is suppressed. */
class MiscCellEditorCaretTest {

    /**
     * Calls every listener the field holds, the editor's included, so no visible window or real
     * focus is needed.
     */
    private static void gainFocus(JTextField field) {
        FocusEvent e = new FocusEvent(field, FocusEvent.FOCUS_GAINED);
        for (FocusListener l : field.getFocusListeners()) {
            l.focusGained(e);
        }
    }

    @Test
    void aFreshEditPutsTheCaretAtTheEnd() {
        JTextField field = new JTextField();
        MiscCellEditor editor = new MiscCellEditor(field);
        editor.getTableCellEditorComponent(new JTable(1, 1), "12345", true, 0, 0);
        // Parks the caret at 0, so a move to 5, the length of "12345", shows the listener acted.
        field.setCaretPosition(0);

        gainFocus(field);

        assertEquals(5, field.getCaretPosition());
    }

    @Test
    void suppressedFocusBehaviourLeavesTheCaret() {
        JTextField field = new JTextField();
        MiscCellEditor editor = new MiscCellEditor(field);
        editor.suppressOnFocusChangeBehaviour(true);
        editor.getTableCellEditorComponent(new JTable(1, 1), "12345", true, 0, 0);
        field.setCaretPosition(0);

        gainFocus(field);

        assertEquals(0, field.getCaretPosition(), "select-all on focus keeps its selection");
    }
}
