package feature.configure.order;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.text.JTextComponent;

/**
 * A panel whose fields the preset dependencies look up by field id: the control that shows a field
 * and the value it currently shows.
 */
interface RuleContext {

    /** The control of the field with the id; null when the panel has no such field. */
    Object controlFor(int id);

    /** The value the field with the id shows now; null when the panel has no such field. */
    default Object getValue(int id) {
        return valueOf(controlFor(id));
    }

    /** The value a control shows: a price row's state, a text, a selected item or a check. */
    static Object valueOf(Object control) {
        if (control instanceof OrderComponentPanel) {
            return ((OrderComponentPanel) control).getState();
        }
        if (control instanceof JTextComponent) {
            return ((JTextComponent) control).getText();
        }
        if (control instanceof JComboBox) {
            return ((JComboBox<?>) control).getSelectedItem();
        }
        if (control instanceof AbstractButton) {
            return Boolean.valueOf(((AbstractButton) control).isSelected());
        }
        return null;
    }
}
