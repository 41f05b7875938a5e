package com.ib.support.indicator;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import com.ib.support.gui.NumberSpinner;
import com.ib.support.gui.LabelledInput;

/**
 * The part of an indicator editor that sets up one input line: which indicator computes it and
 * over how many bars.
 */
public class InputLinePanel extends JPanel
{
    private final JLabel titleLabel = new JLabel();
    private final JLabel lengthLabel = new JLabel();
    private final JLabel fieldLabel = new JLabel();
    private final SpinnerNumberModel lengthModel = new SpinnerNumberModel(1, 1, 10000, 1);
    private final JSpinner lengthField = new JSpinner(lengthModel);
    private final Builder builder = new Builder();
    private String indicatorClass;
    private int defaultLength = 1;
    private int defaultPeriod = 1;

    public InputLinePanel()
    {
        super(new FlowLayout(FlowLayout.LEFT));
        add(titleLabel);
        add(lengthLabel);
        add(lengthField);
        add(fieldLabel);
    }

    /** Class name of the indicator computing this line. */
    public String getIndicatorClass()
    {
        return indicatorClass;
    }

    public void setIndicatorClass(String indicatorClass)
    {
        this.indicatorClass = indicatorClass;
    }

    public void setTitle(String title)
    {
        titleLabel.setText(title);
    }

    public String getTitle()
    {
        return titleLabel.getText();
    }

    public void setLengthLabel(String text)
    {
        lengthLabel.setText(text);
    }

    public void setFieldLabel(String text)
    {
        fieldLabel.setText(text);
    }

    /** Length shown until a stored one is loaded. */
    public void setDefaultLength(int length)
    {
        defaultLength = length;
        lengthModel.setValue(Math.max(1, length));
    }

    public int getDefaultLength()
    {
        return defaultLength;
    }

    public void setDefaultPeriod(int period)
    {
        defaultPeriod = period;
        setDefaultLength(period);
    }

    public int getDefaultPeriod()
    {
        return defaultPeriod;
    }

    public int getLength()
    {
        return lengthModel.getNumber().intValue();
    }

    public void setLength(int length)
    {
        lengthModel.setValue(Math.max(1, length));
    }

    /** Width of the length field in columns. */
    public void setWidth(int columns)
    {
        ((JSpinner.DefaultEditor) lengthField.getEditor()).getTextField().setColumns(columns);
    }

    /** Whether the user may change this line; a fixed line shows its values only. */
    public void setSelectable(boolean selectable)
    {
        lengthField.setEnabled(selectable);
    }

    public boolean isSelectable()
    {
        return lengthField.isEnabled();
    }

    /** Adds further fields to this line. */
    public Builder getFields()
    {
        return builder;
    }

    /** Adds further inputs to this line. */
    public Builder getBuilder()
    {
        return builder;
    }

    /** Adds inputs after the line's own fields. */
    public class Builder
    {
        /** Adds a spinner for whole numbers from 0 to 1000. */
        public NumberSpinner<Integer> addIntegerSpinner(String label)
        {
            NumberSpinner<Integer> spinner = NumberSpinner.integerSpinner(label, 0, 0, 1000);
            add(spinner);
            revalidate();
            return spinner;
        }

        public LabelledInput<Boolean> addCheckBox(String text)
        {
            LabelledInput<Boolean> box = LabelledInput.checkBox(text);
            add(box);
            revalidate();
            return box;
        }
    }
}
