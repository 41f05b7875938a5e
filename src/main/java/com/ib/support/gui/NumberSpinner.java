/*
 * A label beside a JSpinner that edits the given model directly. getValue converts the model's
 * number to the class given at construction, and setValue writes straight into the model.
 */
package com.ib.support.gui;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * A labelled spinner for a number.
 *
 * @param <V> the type of the number
 */
public class NumberSpinner<V extends Number> extends JPanel
{
    private final SpinnerNumberModel model;
    private final Class<V> type;

    public NumberSpinner(String label, SpinnerNumberModel model, Class<V> type)
    {
        super(new FlowLayout(FlowLayout.LEFT, 4, 0));
        this.model = model;
        this.type = type;
        add(new JLabel(label));
        add(new JSpinner(model));
    }

    /** A spinner for whole numbers from min to max. */
    public static NumberSpinner<Integer> integerSpinner(String label, int value, int min, int max)
    {
        // Steps by 1; SpinnerNumberModel rejects a value outside min to max with an
        // IllegalArgumentException.
        return new NumberSpinner<>(label, new SpinnerNumberModel(value, min, max, 1), Integer.class);
    }

    public V getValue()
    {
        Number value = model.getNumber();
        // The model's number is converted first, so an Integer spinner returns an Integer even
        // when the model holds another Number type.
        if (type == Integer.class)
        {
            return type.cast(value.intValue());
        }
        if (type == Long.class)
        {
            return type.cast(value.longValue());
        }
        // Every type other than Integer and Long gets the double value.
        return type.cast(value.doubleValue());
    }

    public void setValue(V value)
    {
        // The spinner shows the new value at once because it uses this same model.
        model.setValue(value);
    }
}
