/*
 * Checks that an AttributeField bound to an AttributeEntry leaves the entry's value at 1.5 when
 * its text field loses focus without an edit.
 */
package feature.details.order.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import feature.details.order.AttributeEntry;

/** The editor of one order attribute: what it puts back into the entry. */
class AttributeFieldTest {

    @Test
    void leavingAnUneditedFieldKeepsTheEntrysValue() {
        AttributeEntry entry = new AttributeEntry(null, null, false);
        entry.setValue(1.5);
        JTextField text = new JTextField();
        new AttributeField(null, text).setEntry(entry);
        // Only focus listeners whose class name starts with AttributeField's name are fired, that
        // is those of AttributeField or its nested classes, so the text field's own Swing
        // listeners are not triggered.
        for (FocusListener l : text.getFocusListeners()) {
            if (l.getClass().getName().startsWith(AttributeField.class.getName())) {
                l.focusLost(new FocusEvent(text, FocusEvent.FOCUS_LOST));
            }
        }
        assertEquals(1.5, entry.getValue());
    }
}
