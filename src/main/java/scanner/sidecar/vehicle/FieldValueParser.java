package scanner.sidecar.vehicle;

import java.awt.Component;

import javax.swing.text.JTextComponent;

import jutils.StringUtils;

import scanner.filter.AbstractField;

/**
 * Reads the number a filter field's input shows.
 */
final class FieldValueParser {

    private FieldValueParser() {
    }

    /**
     * The number the field shows; the default when the field is missing, empty or shows no number.
     * Grouping separators, blanks and a trailing percent sign are ignored, so "1,250 %" gives 1250.
     * The context is the scanner the field belongs to; a field of a percent column is read as shown.
     */
    static Double parse(ScannerContext context, AbstractField field, double defaultValue) {
        if (field == null) {
            return defaultValue;
        }
        Component component = field.getComponent();
        if (!(component instanceof JTextComponent)) {
            return defaultValue;
        }
        String text = ((JTextComponent) component).getText();
        if (StringUtils.isEmpty(text)) {
            return defaultValue;
        }
        String cleaned = text.replace(",", "").replace(" ", "").trim();
        if (cleaned.endsWith("%")) {
            cleaned = cleaned.substring(0, cleaned.length() - 1);
        }
        try {
            return Double.valueOf(cleaned);
        }
        catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
