/*
 * Reads the stored decimal count from the client config under a fixed key and selects the matching
 * choice. The selected item is written back as text. save checks the selection against the given
 * type: with validate it throws a ConfigurationException naming the field, without it the write is
 * skipped.
 */
package feature.configure.panels.custom;

import java.awt.BorderLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;

import feature.configure.ConfigurationException;
import feature.configure.panels.generic.SettingField;

import jclient.ApplicationMode;
import jclient.ClientContext;

import trader.common.tag.Tag;

/**
 * The number of decimal places the aggregated portfolio shows, chosen from a list. The tip is the
 * list's tooltip and the note is shown below it.
 */
class PrecisionDecimalsField extends SettingField {

    private static final String KEY = "portfolioAggregation.precisionDecimals";

    final PortfolioAggregationPanel owner;
    private final Class<Integer> type;
    private final Integer[] choices;
    private final JComboBox<Integer> combo;

    PrecisionDecimalsField(PortfolioAggregationPanel owner, String label, Class<Integer> type, Integer[] choices,
                           Tag tip, Tag note, ApplicationMode mode) {
        super(label, mode);
        this.owner = owner;
        this.type = type;
        // Cloned, so later changes to the caller's array don't reach the list; choices must be
        // non-null and hold no null entries.
        this.choices = choices.clone();
        this.combo = new JComboBox<>(this.choices);
        if (tip != null) {
            combo.setToolTipText(tip.text());
        }
        setEditor(combo);
        if (note != null) {
            add(new JLabel(note.text()), BorderLayout.SOUTH);
        }
    }

    @Override
    public void load() {
        // A missing key falls back to the first choice, or to 0 when there are none; e.g. choices
        // {2, 4} with nothing stored select 2.
        int stored = ClientContext.getInstance().getConfig().getInt(KEY, choices.length == 0 ? 0 : choices[0]);
        for (Integer choice : choices) {
            if (choice.intValue() == stored) {
                combo.setSelectedItem(choice);
                return;
            }
        }
        // A stored value not in the list shows the first choice.
        if (choices.length > 0) {
            combo.setSelectedIndex(0);
        }
    }

    @Override
    public void save(boolean validate) throws ConfigurationException {
        Object selected = combo.getSelectedItem();
        // A null selection also fails this check.
        if (!type.isInstance(selected)) {
            if (validate) {
                throw new ConfigurationException(owner, this, getLabel().getText());
            }
            return;
        }
        ClientContext.getInstance().getConfig().setText(KEY, type.cast(selected).toString());
    }
}
