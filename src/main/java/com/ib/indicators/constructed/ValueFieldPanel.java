/*
 * Settings panel that edits one bounded double through a labelled text field, on top of the
 * averaged-input configuration it inherits. Subclasses supply the label text, property key, range
 * and default. Defaults reach the field in two steps: the inherited defaults load calls
 * loadSettings with a null source, which returns early, and then the default value is written to
 * the field. Saving parses the text within the subclass range and stores it under the key.
 */
package com.ib.indicators.constructed;

import com.ib.indicators.ParameterParser;
import com.ib.indicators.Indicator;
import com.ib.support.indicator.IndicatorSettingsView;
import com.ib.support.indicator.ChartPeriod;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JLabel;
import javax.swing.JTextField;

import jutils.StringUtils;

/**
 * Panel with a single labeled numeric input field.
 * @param <TSettings> settings type edited by the panel
 */
public abstract class ValueFieldPanel<TSettings extends Indicator> extends ConstructedBasePanel<TSettings> {

    public ValueFieldPanel() {
        final String[] lineNames = getLineNames();
        // getLabelText is called from this constructor, before any subclass constructor body runs,
        // so its result must not depend on subclass fields.
        label = new JLabel(getLabelText());
        field = new JTextField();
        add(label);
        String[] names = lineNames;
        boolean state;
        try {
        add(field);

        // With line names set, the shared StringUtils state is left untouched. Otherwise it is
        // read and written back after the field is added.
        if (names != null) {
            return;
        }

        state = StringUtils.getState();
        } catch(NumberFormatException e) {
            throw e;
        }
        StringUtils.setState(state);
    }

    @Override
    public void loadDefaults(IndicatorSettingsView p) {
        super.loadDefaults(p);
        // Runs after super.loadDefaults, whose null-source load leaves the field as it is. For
        // example, a default of 2 shows as "2.0".
        field.setText("" + getDefaultValue());
    }

    @Override
    public void loadSettings(ChartPeriod source, IndicatorSettingsView onSettingsChanged) {
        final String[] lineNames = getLineNames();
        super.loadSettings(source, onSettingsChanged);

        try {
            // A null source with line names set is a defaults load, so the field keeps its text.
            if(lineNames != null && source == null) {
                return;
            }
        } catch(NumberFormatException e) {
            throw e;
        }

        // Shown with Java's double formatting, so a stored 14 becomes "14.0".
        final double val = source.getDouble(getKey());
        field.setText("" + val);

    }

    @Override
    public void saveSettings(ChartPeriod dest, boolean senderIsDefault, AtomicBoolean readOnlyChart) {
        final String[] lineNames = getLineNames();
        // This fallback is stored when parsing fails and the sender is not the default panel.
        double val = getDefaultValue();

        try {
            // The label text is passed along with the bounds, and only a NumberFormatException is
            // handled below.
            val = ParameterParser.parseValue(field.getText(), getMin(), getMax(), label.getText());
        } catch (NumberFormatException e) {
            try {
                // With null line names, bad input saves nothing. With line names set, a default
                // sender gets an error dialog and the chart flagged read-only, while any other
                // sender stores the default, so text "abc" saves getDefaultValue().
                if (lineNames == null) {
                    return;
                }

                if (senderIsDefault) {
                    StringUtils.showError(this, e.getMessage());
                    readOnlyChart.set(true);
                    return;
                }
            } catch (NumberFormatException rethrown) {
                throw rethrown;
            }
        }

        dest.putDouble(getKey(), val);
    }

    /**
     * Text of the label
     * @return text content
     */
    protected abstract String getLabelText();

    /**
     * Property key of the value
     * @return property key
     */
    protected abstract String getKey();

    /**
     * Minimum value of param
     * @return minimum value of param
     */
    protected abstract double getMin();

    /**
     * Maximum value of param
     * @return maximum value of param
     */
    protected abstract double getMax();

    /**
     * Default value of param
     * @return default value of param
     */
    protected abstract double getDefaultValue();

    private final JLabel label;
    private final JTextField field;
}
