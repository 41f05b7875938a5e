package com.ib.support.indicator;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * The part of an indicator editor that sets up one input line: which indicator computes it and
 * over how many bars.
 */
public class RendererShapeSelector extends JPanel
{
    private final JLabel titleLabel = new JLabel();
    private final JLabel lengthLabel = new JLabel();
    private final JLabel fieldLabel = new JLabel();
    private final SpinnerNumberModel lengthModel = new SpinnerNumberModel(1, 1, 10000, 1);
    private final JSpinner lengthField = new JSpinner(lengthModel);
    private final StringBuilder builder = new StringBuilder();
    private String indicatorClass;
    private int defaultLength = 1;
    private int defaultPeriod = 1;

    public RendererShapeSelector()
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

    /** The editable fields of this line. */
    public JSpinner[] getFields()
    {
        return new JSpinner[] { lengthField };
    }

    /** Collects text describing the line, for example a title built by the editor. */
    public StringBuilder getBuilder()
    {
        return builder;
    }
}
