package feature.blotter;

import java.text.DecimalFormat;
import java.text.ParseException;

import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Number spinner whose value is read from the text of its editor.
 */
public abstract class PercentField extends JSpinner {

    public PercentField(final double minValue, final double maxValue, final double stepSize) {
        // The model starts at 0.5 kept in the range, so any range can be built.
        super(new SpinnerNumberModel(Math.max(minValue, Math.min(maxValue, 0.5)), minValue, maxValue,
                stepSize));
    }

    static public PercentField create(final DecimalFormat decimalFormat, final double min,
                                final double max, final double stepSize) {

        return new DecimalPercentField(min, max, stepSize, decimalFormat);
    }

    /**
     * Reads the typed text instead of the committed value, so uncommitted input counts. A parse
     * failure falls back to the field's current value.
     */
    public Object parseEditorText() {
        final JFormattedTextField textField = ((DefaultEditor) getEditor()).getTextField();
        final boolean live = BlotterManager.isLiveMode();

        final JFormattedTextField.AbstractFormatter formatter = textField.getFormatter();
        Object result = null;
        if (formatter != null) {
            final String currentSpinnerText = textField.getText();
            try {
                result = formatter.stringToValue(currentSpinnerText);
            } catch (final ParseException e) {
                // fall back to the field's current value
                result = textField.getValue();
            }
        }

        // Outside live mode any result is returned as is, including null when there is no
        // formatter. Live mode accepts only a Double and otherwise uses the field's value.
        if (!live || result instanceof Double) {
            return result;
        }
        // not a number: use the field's current value
        return textField.getValue();
    }

}
