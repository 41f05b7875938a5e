/*
 * Shows a boolean filter field as a single check box, checked when the value is true, inside a
 * transparent panel that lines it up on the left. Every method reaches the check box, the optional
 * sidecar and the stored value through static accessors on BooleanField, so this editor keeps no
 * widget of its own. Change events reach the host through an EditorChangeListener. A sidecar, when
 * there is one, gets a CheckBoxSidecarAction tied to this editor.
 */
package scanner.filter;

import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JCheckBox;

import jutils.StringUtils;

import scanner.AdvancedFilter;
import scanner.filter.ui.FilterComponent2;

/**
 * Editor strategy that renders a {@link javax.swing.JCheckBox} for a boolean filter field.
 */
class CheckBoxEditor implements BooleanEditor {
    final BooleanField booleanField;

    private CheckBoxEditor(BooleanField booleanField) {
        this.booleanField = booleanField;
    }

    // Created by BooleanField; the second argument is not used.
    CheckBoxEditor(BooleanField booleanField, Object unused) {
        this(booleanField);
    }

    @Override
    public void setValue(boolean val) {
        BooleanField.checkBoxOf(booleanField).setSelected(val);
    }

    @Override
    public Component createComponent() {
        final JCheckBox checkBox = BooleanField.checkBoxOf(booleanField);
        checkBox.setOpaque(false);
        // The adapter gets this editor as well as the box, and it is also the panel the box is
        // added to below.
        final FontAwareCheckBoxAdapter panel = new FontAwareCheckBoxAdapter(this, checkBox);
        panel.setOpaque(false);
        panel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        panel.add(checkBox);
        return panel;
    }

    @Override
    public void readFromFilter(AdvancedFilter filter) {
        // Only the exact string "true" checks the box; null, an empty value or any other string
        // unchecks it.
        BooleanField.checkBoxOf(booleanField).setSelected("true".equals(BooleanField.readValueOf(booleanField, filter))
        );
    }

    @Override
    public void bindListener(FilterContext host, FilterComponent2 comp) {
        BooleanField.checkBoxOf(booleanField).addChangeListener(new EditorChangeListener(comp, host));

        // The sidecar is optional; without it no handler is set.
        if (BooleanField.sidecarOf(booleanField) != null) BooleanField.sidecarOf(booleanField).setHandler(new CheckBoxSidecarAction(this));
    }

    @Override
    public void updateTooltip() {

        String tooltip = booleanField.getTooltip();

        // An empty or null tooltip leaves the box's existing tooltip text in place.
        if (StringUtils.isNotEmpty(tooltip))
            BooleanField.checkBoxOf(booleanField).setToolTipText(booleanField.getTooltip());
    }

    @Override
    public FilterComponent2 createBinding(Component panel, BooleanField field) {
        return new CheckBoxBinding(this, panel, field);
    }

    @Override
    public String toFilterValue(boolean val) {
        return BooleanField.toStringValue(val, booleanField.isDefaultTrue());
    }
}
