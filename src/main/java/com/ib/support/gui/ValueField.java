package com.ib.support.gui;

import java.util.function.Function;

import javax.swing.JTextField;

/**
 * A labelled text field of a parameter editor whose text is read as a value; text that cannot be
 * read gives null.
 *
 * @param <V> the type of the value
 */
public class ValueField<V> extends LabelledInput<V>
{
    private static final int COLUMNS = 6;

    public ValueField(String label, Function<String, V> parser)
    {
        super(label, new JTextField(COLUMNS), null, parser);
    }

    /** A field for whole numbers. */
    public static ValueField<Integer> integerField(String label)
    {
        return new ValueField<>(label, LabelledInput::parseInteger);
    }
}
