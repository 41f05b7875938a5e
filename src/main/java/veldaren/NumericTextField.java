package veldaren;

import java.beans.PropertyChangeListener;
import java.text.NumberFormat;

import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

/**
 * A formatted field for whole numbers between a minimum and a maximum. Values outside the range
 * are not committed.
 */
public class NumericTextField extends DoubleField {

    private final int minimum;
    private final int maximum;

    public NumericTextField(int minimum, int maximum, int columns) {
        super();
        this.minimum = minimum;
        this.maximum = maximum;
        NumberFormat format = NumberFormat.getIntegerInstance();
        format.setGroupingUsed(false);
        NumberFormatter formatter = new NumberFormatter(format);
        formatter.setValueClass(Integer.class);
        formatter.setMinimum(minimum);
        formatter.setMaximum(maximum);
        formatter.setAllowsInvalid(true);
        formatter.setCommitsOnValidEdit(true);
        setFormatterFactory(new DefaultFormatterFactory(formatter));
        setColumns(columns);
        setHorizontalAlignment(RIGHT);
    }

    public int getMinimumValue() {
        return minimum;
    }

    public int getMaximumValue() {
        return maximum;
    }

    /** The committed value, or the minimum when there is none. */
    public int getIntValue() {
        Object value = getValue();
        return value instanceof Number ? ((Number) value).intValue() : minimum;
    }

    public void setIntValue(int value) {
        setValue(Math.max(minimum, Math.min(maximum, value)));
    }

    /** Listens to changes of the committed value. */
    public void addValueListener(PropertyChangeListener listener) {
        addPropertyChangeListener("value", listener);
    }

    public void removeValueListener(PropertyChangeListener listener) {
        removePropertyChangeListener("value", listener);
    }
}
