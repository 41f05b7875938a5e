/*
 * Shows a boolean filter field as a pair of radio buttons, true and false, side by side. The
 * buttons come from BooleanField's static accessors and are put in a ButtonGroup each time
 * createComponent runs, so selecting one deselects the other. Any stored value other than the
 * exact string "true", null included, selects the false button. Only the true button gets a change
 * listener.
 */
package scanner.filter;

import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;

import jutils.StringUtils;

import scanner.AdvancedFilter;
import scanner.filter.ui.FilterComponent2;

/**
 * Editor strategy that renders two radio buttons (true/false) for a boolean filter field.
 */

class DefaultEditor implements BooleanEditor {
    final BooleanField booleanField;

    private DefaultEditor(BooleanField booleanField) {
        this.booleanField = booleanField;
    }

    // Created by BooleanField; the second argument is not used.
    DefaultEditor(BooleanField booleanField, Object unused) {
        this(booleanField);
    }

    @Override
    public void setValue(boolean val) {

        // Each value selects its own button, and the group deselects the other one.
        if (!val) {
            BooleanField.falseRadioOf(booleanField).setSelected(true);

            return;
        }

        BooleanField.trueRadioOf(booleanField).setSelected(true);
    }

    @Override
    public Component createComponent() {
        final ButtonGroup btnGroup = new ButtonGroup();
        btnGroup.add(BooleanField.trueRadioOf(booleanField));
        btnGroup.add(BooleanField.falseRadioOf(booleanField));

        final JPanel panel = new JPanel();
        // One row, two columns, with a 5-pixel horizontal gap between the buttons.
        panel.setLayout(new GridLayout(1, 2, 5, 0));
        panel.add(BooleanField.trueRadioOf(booleanField));
        panel.add(BooleanField.falseRadioOf(booleanField));
        return panel;
    }

    @Override
    public void readFromFilter(AdvancedFilter filter) {
        String val = BooleanField.readValueOf(booleanField, filter);

        // Null, empty or any string other than exactly "true" selects false.
        if (!"true".equals(val)) {

            BooleanField.falseRadioOf(booleanField).setSelected(true);

            return;
        }

        BooleanField.trueRadioOf(booleanField).setSelected(true);

    }

    @Override
    public void bindListener(FilterContext filterHost, FilterComponent2 filterComp) {
        // Listening to the true button alone is enough, because switching between the grouped
        // buttons always changes the true button's selected state.
        BooleanField.trueRadioOf(booleanField).addChangeListener(new EditorChangeListener(filterComp, filterHost));

    }

    @Override
    public void updateTooltip() {

        String tooltip = booleanField.getTooltip();

        // An empty or null tooltip leaves both buttons' existing tooltips unchanged.
        if (StringUtils.isNotEmpty(tooltip)) {
            BooleanField.trueRadioOf(booleanField).setToolTipText(booleanField.getTooltip());
            BooleanField.falseRadioOf(booleanField).setToolTipText(booleanField.getTooltip());
        }
    }

    @Override
    public FilterComponent2 createBinding(Component panel, BooleanField field) {
        return new BooleanRadioBinding(this, panel, field);
    }

    @Override
    public String toFilterValue(boolean val) {
        // The string form comes from BooleanField.toStringValue with the field's isDefaultTrue
        // flag, the same rule the other boolean editors use.
        return BooleanField.toStringValue(val, booleanField.isDefaultTrue());
    }
}
