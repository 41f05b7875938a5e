package com.ib.support.gui;

import java.util.function.Function;

/**
 * A labelled text field of a parameter editor whose text is read as a value; text that cannot be
 * read gives null.
 *
 * @param <V> the type of the value
 */
public class InputField<V> extends ValueField<V>
{
    public InputField(String label, Function<String, V> parser)
    {
        super(label, parser);
    }

    /** A field for whole numbers. */
    public static InputField<Integer> integerInput(String label)
    {
        return new InputField<>(label, LabelledInput::parseInteger);
    }
}
