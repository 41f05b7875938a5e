package feature.blotter;

import java.text.DecimalFormat;

/**
 * Builds the number spinners of order entry forms.
 */
public final class NumericFields {

    private NumericFields() {
    }

    /**
     * A spinner over [min, max] moving by step, showing its value with the decimal pattern and
     * starting at initial (clamped into the range).
     */
    public static PercentField createSpinner(double min, double max, double initial, double step, String pattern) {
        PercentField field = PercentField.create(new DecimalFormat(pattern), min, max, step);
        field.setValue(Math.max(min, Math.min(max, initial)));
        return field;
    }
}
