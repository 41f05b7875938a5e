package veldaren.spinner;

import javax.swing.AbstractSpinnerModel;

/**
 * A spinner model of decimal amounts, such as a commission, that may also be empty. Values are
 * kept within the minimum and maximum; an empty text or null clears the value. Numbers and texts
 * holding a number are taken; any other value is ignored.
 */
public class BoundedSpinnerModel extends AbstractSpinnerModel {

    private Double value;
    private double minimum;
    private double maximum = Double.MAX_VALUE;
    private double step = 1;

    public BoundedSpinnerModel() {
    }

    public BoundedSpinnerModel(double minimum, double maximum, double step) {
        this.minimum = minimum;
        this.maximum = maximum;
        this.step = step;
    }

    public double getMinimum() {
        return minimum;
    }

    public void setMinimum(double minimum) {
        this.minimum = minimum;
    }

    public double getMaximum() {
        return maximum;
    }

    public void setMaximum(double maximum) {
        this.maximum = maximum;
    }

    public double getStep() {
        return step;
    }

    public void setStep(double step) {
        this.step = step;
    }

    /** The amount, or null while the spinner is empty. */
    @Override
    public Object getValue() {
        return value;
    }

    @Override
    public void setValue(Object newValue) {
        Double parsed;
        if (newValue == null || newValue.toString().trim().isEmpty()) {
            parsed = null;
        } else if (newValue instanceof Number) {
            parsed = clamp(((Number) newValue).doubleValue());
        } else {
            try {
                parsed = clamp(Double.parseDouble(newValue.toString().trim()));
            } catch (NumberFormatException e) {
                return;
            }
        }
        if (parsed == null ? value == null : parsed.equals(value)) {
            return;
        }
        value = parsed;
        fireStateChanged();
    }

    /** One step up from the value, or the minimum from an empty spinner; null past the maximum. */
    @Override
    public Object getNextValue() {
        if (value == null) {
            return minimum;
        }
        double next = value + step;
        return next > maximum ? null : next;
    }

    /** One step down from the value; null below the minimum or from an empty spinner. */
    @Override
    public Object getPreviousValue() {
        if (value == null) {
            return null;
        }
        double previous = value - step;
        return previous < minimum ? null : previous;
    }

    private Double clamp(double v) {
        return Math.max(minimum, Math.min(maximum, v));
    }
}
