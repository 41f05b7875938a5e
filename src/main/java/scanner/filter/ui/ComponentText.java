package scanner.filter.ui;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JSpinner;
import javax.swing.text.JTextComponent;

import scanner.AdvancedFilter;
import scanner.filter.AbstractField;
import trader.common.ValidationException;

/**
 * Reads the text of a filter input: what the user typed into a text field, the item chosen in a
 * combo box or the value of a spinner, trimmed; empty when the input holds nothing.
 */
public final class ComponentText {

    private ComponentText() {
    }

    /** The input's text, after the input validated itself. */
    public static String read(FilterComponent2 input) throws ValidationException {
        input.validate();
        return textOf(input.getEditorComponent());
    }

    /**
     * The text the filter would hold for the input's field once the input is written into it;
     * the filter itself is left unchanged. An input without a field gives its own text.
     */
    public static String read(FilterComponent2 input, AdvancedFilter filter) throws ValidationException {
        AbstractField field = input.getField();
        if (field == null || filter == null) {
            return read(input);
        }
        AdvancedFilter copy = filter.copy();
        input.applyFilter(copy);
        String value = copy.getParameter(field.getCode());
        return value == null ? "" : value.trim();
    }

    /** The text a component shows. */
    public static String textOf(Component component) {
        Object value = null;
        if (component instanceof JTextComponent) {
            value = ((JTextComponent) component).getText();
        } else if (component instanceof JComboBox) {
            value = ((JComboBox<?>) component).getSelectedItem();
        } else if (component instanceof JSpinner) {
            value = ((JSpinner) component).getValue();
        }
        return value == null ? "" : value.toString().trim();
    }
}
