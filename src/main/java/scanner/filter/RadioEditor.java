/*
 * Shows a boolean filter field as one check box in a plain panel, where checked means false and
 * unchecked means true. Values and widgets come from BooleanField's static accessors.
 * readFromFilter leaves the box alone for a null or empty value and for any string other than
 * exactly "true" or "false". Change events from the box go to the host through an
 * EditorChangeListener, and bindings are BooleanCheckBoxBinding instances.
 */
package scanner.filter;

import java.awt.Component;

import javax.swing.JPanel;

import jutils.StringUtils;

import scanner.AdvancedFilter;
import scanner.filter.ui.FilterComponent2;

/**
 * Editor strategy that renders a single check box whose checked state is the
 * inverse of the boolean value. A filter without a value leaves the check box unchanged.
 */
class RadioEditor implements BooleanEditor {
    final BooleanField booleanField;

    private RadioEditor(BooleanField booleanField) {
        this.booleanField = booleanField;
    }

    // Created by BooleanField; the second argument is not used.
    RadioEditor(BooleanField booleanField, Object unused) {
        this(booleanField);
    }

    @Override
    public void setValue(boolean val) {
        // The check box is inverted: setValue(true) unchecks it, setValue(false) checks it.
        boolean unchecked = !val;
        BooleanField.checkBoxOf(booleanField).setSelected(unchecked);
    }

    @Override
    public Component createComponent() {
        final JPanel panel = new JPanel();
        panel.add(BooleanField.checkBoxOf(booleanField));
        return panel;
    }

    @Override
    public void readFromFilter(AdvancedFilter filter) {
        String value = BooleanField.readValueOf(booleanField, filter);

        if (!StringUtils.isNotEmpty(value))
            return;

        if ("true".equals(value)) {
            BooleanField.checkBoxOf(booleanField).setSelected(false);
            return;
        }

        // The comparison is exact, so "TRUE" or "yes" leaves the box as it was.
        if ("false".equals(value))
            BooleanField.checkBoxOf(booleanField).setSelected(true);
    }

    @Override
    public void bindListener(FilterContext filterHost, FilterComponent2 filterComponent2) {
        BooleanField.checkBoxOf(booleanField).addChangeListener(new EditorChangeListener(filterComponent2, filterHost));
    }

    @Override
    public void updateTooltip() {
        String tooltip = booleanField.getTooltip();

        if (StringUtils.isNotEmpty(tooltip))
            BooleanField.checkBoxOf(booleanField).setToolTipText(booleanField.getTooltip());
    }

    @Override
    public FilterComponent2 createBinding(Component panel, BooleanField field) {
        return new BooleanCheckBoxBinding(this, panel, field);
    }

    @Override
    public String toFilterValue(boolean val) {
        // The inversion stops at the widget: the filter string comes from toStringValue, as in the
        // other editors.
        return BooleanField.toStringValue(val, booleanField.isDefaultTrue());
    }
}
