/*
 * load shows holder.get(0) as text. save trims the field, parses it and writes the number to the
 * holder. Text that is not an int, or a negative number, throws a ConfigurationException carrying
 * the label and the text when validating; otherwise the holder is left unchanged.
 */
package feature.configure.panels.custom;

import javax.swing.JTextField;

import feature.configure.ConfigurationException;
import feature.configure.data_holders.layout.SwatchColorHolder;
import feature.configure.panels.generic.SettingField;

import jclient.ApplicationMode;

/**
 * A whole-number precision of the portfolio aggregation page, typed in a text field and kept by
 * its holder. An empty field stores 0.
 */
abstract class PrecisionField extends SettingField {

    final PortfolioAggregationPanel owner;
    private final SwatchColorHolder holder;
    private final JTextField field = new JTextField(6);

    PrecisionField(PortfolioAggregationPanel owner, String label, SwatchColorHolder holder, ApplicationMode mode) {
        super(label, mode);
        this.owner = owner;
        this.holder = holder;
        setEditor(field);
    }

    @Override
    public void load() {
        field.setText(Integer.toString(holder.get(0)));
    }

    @Override
    public void save(boolean validate) throws ConfigurationException {
        String text = field.getText().trim();
        int value;
        try {
            // For example " 12 " trims to 12, while "1.5" or a number beyond the int range fails
            // to parse.
            value = text.isEmpty() ? 0 : Integer.parseInt(text);
        } catch (NumberFormatException e) {
            if (validate) {
                throw new ConfigurationException(owner, this, getLabel().getText() + ": " + text);
            }
            return;
        }
        // Zero passes; only negative numbers are refused.
        if (value < 0) {
            if (validate) {
                throw new ConfigurationException(owner, this, getLabel().getText() + ": " + text);
            }
            return;
        }
        holder.set(value);
    }
}
