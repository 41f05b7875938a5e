package com.ib.support.gui;

import java.awt.FlowLayout;
import java.util.function.Function;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A labelled input of a parameter editor: a text field for a number or a check box for a flag.
 * Its value is read from what the user entered; text that cannot be read gives null.
 *
 * @param <V> the type of the value
 */
public class LabelledInput<V> extends JPanel
{
    private static final int COLUMNS = 6;

    private final JLabel label;
    private final JTextField field;
    private final JCheckBox checkBox;
    private final Function<String, V> parser;
    private final Model model = new Model();

    protected LabelledInput(String text, JTextField field, JCheckBox checkBox, Function<String, V> parser)
    {
        super(new FlowLayout(FlowLayout.LEFT, 4, 0));
        this.field = field;
        this.checkBox = checkBox;
        this.parser = parser;
        if (checkBox != null)
        {
            this.label = null;
            add(checkBox);
        }
        else
        {
            this.label = new JLabel(text);
            add(label);
            add(field);
        }
    }

    /** A text field for whole numbers. */
    public static LabelledInput<Integer> integerInput(String text)
    {
        return new LabelledInput<>(text, new JTextField(COLUMNS), null, LabelledInput::parseInteger);
    }

    /** A text field for numbers from min to max; others read as null. */
    public static LabelledInput<Double> doubleInput(String text, double min, double max)
    {
        return new LabelledInput<>(text, new JTextField(COLUMNS), null, s -> {
            Double value = parseDouble(s);
            return value != null && value >= min && value <= max ? value : null;
        });
    }

    /** A check box. */
    public static LabelledInput<Boolean> checkBox(String text)
    {
        JCheckBox box = new JCheckBox(text);
        return new LabelledInput<>(text, null, box, Boolean::valueOf);
    }

    /** The value entered, or null when the text cannot be read. */
    public V getValue()
    {
        return parser.apply(getText());
    }

    public void setValue(V value)
    {
        if (checkBox != null)
        {
            checkBox.setSelected(Boolean.TRUE.equals(value));
        }
        else
        {
            field.setText(value == null ? "" : String.valueOf(value));
        }
    }

    /** The text entered; "true" or "false" for a check box. */
    public String getText()
    {
        return checkBox != null ? String.valueOf(checkBox.isSelected()) : field.getText().trim();
    }

    /** The model of the input, giving its current value. */
    public Model getModel()
    {
        return model;
    }

    /** The control the user edits. */
    public JComponent getEditor()
    {
        return checkBox != null ? checkBox : field;
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        getEditor().setEnabled(enabled);
    }

    /** Gives the current value of the input. */
    public class Model
    {
        public Object getValue()
        {
            return LabelledInput.this.getValue();
        }
    }

    static Integer parseInteger(String text)
    {
        try
        {
            return Integer.valueOf(text);
        }
        catch (NumberFormatException e)
        {
            return null;
        }
    }

    private static Double parseDouble(String text)
    {
        try
        {
            return Double.valueOf(text);
        }
        catch (NumberFormatException e)
        {
            return null;
        }
    }
}
