package scanner.filter;

import javax.swing.JComboBox;
import javax.swing.JPanel;

import jutils.StringUtils;

import scanner.AdvancedFilter;
import scanner.filter.ui.FilterComponent2;
import scanner.filter.ui.IFilterUI.FilterView;
import scanner.filter.ui.TriStateCheckBoxPanel.TriState;

/**
 * A filter field whose value is picked from a list of coded values, shown as a combo box. The
 * code of the chosen value is what goes into the filter.
 */
public class ComboField extends AbstractField {

    /** Values offered by the combo. */
    private ComboValues m_values = new ComboValues();

    /** Whether several values may be chosen at once; they are then joined with "|". */
    private boolean m_multiSelect;

    /** Whether the field is left out of the filter panels. */
    private boolean m_hidden;

    /** Whether the combo shows its value alone, without a connector label before it. */
    private boolean m_standalone;

    /** Whether the field writes nothing into the filter. */
    private boolean m_ignored;

    public ComboField() {
    }

    public ComboValues getValues() {
        return m_values;
    }

    public void setValues(ComboValues values) {
        m_values = values == null ? new ComboValues() : values;
    }

    public ComboValues getComboValues() {
        return getValues();
    }

    public boolean hasValues() {
        return m_values != null && !m_values.isEmpty();
    }

    /** Whether this combo was built from the type-ahead list of another field. */
    public boolean isConverted() {
        return false;
    }

    public boolean isHidden() {
        return m_hidden;
    }

    public boolean isStandalone() {
        return m_standalone;
    }

    public boolean isIgnored() {
        return m_ignored;
    }

    /**
     * The first of the two choices a field shown as a pair of check boxes offers: the values
     * after the unchecked one (the default value, else the first), in list order.
     */
    public ComboValue getFirstOption() {
        return optionAt(0);
    }

    /** The second of the two check box choices; see getFirstOption. */
    public ComboValue getSecondOption() {
        return optionAt(1);
    }

    private ComboValue optionAt(int index) {
        ComboValues values = getValues();
        ComboValue unchecked = values.getDefaultValue();
        if (unchecked == null && !values.isEmpty()) {
            unchecked = values.get(0);
        }
        int i = 0;
        for (ComboValue value : values) {
            if (value != unchecked && i++ == index) {
                return value;
            }
        }
        return null;
    }

    @Override
    public FilterComponent2 createView(FilterView view, JPanel defFilterFactory, AdvancedFilter advFilter, FilterContext context) {
        ValueCombo combo = new ValueCombo();
        ComboValues values = getValues();
        for (ComboValue value : values) {
            combo.addItem(value);
        }
        // The filter's value is shown; without one the default value is.
        ComboValue current = advFilter == null ? null : values.find(advFilter.getValue(getCode()));
        if (current == null) {
            current = values.getDefaultValue();
        }
        if (current != null) {
            combo.setSelectedItem(current);
        }
        if (getTooltip() != null) {
            combo.setToolTipText(getTooltip());
        }
        setComponent(combo);
        ComboBoxBinding binding = new ComboBoxBinding(this, combo, this, combo);
        bindListeners(combo, binding, context);
        return binding;
    }

    static ComboValues valuesOf(ComboField field) {
        return field.getValues();
    }

    static boolean isMultiSelect(ComboField field) {
        return field.m_multiSelect;
    }

    /** Whether the values include the synthetic "all" entry, which writes nothing. */
    static boolean hasAll(ComboField field) {
        for (ComboValue value : field.getValues()) {
            if (value.isSyntheticAll()) {
                return true;
            }
        }
        return false;
    }

    /** The include/exclude state a value stands for: "true" includes, "false" excludes. */
    static TriState stateOf(ComboValue value) {
        String code = value == null ? null : value.getValue();
        if ("true".equalsIgnoreCase(code)) {
            return TriState.INCLUDE;
        }
        if ("false".equalsIgnoreCase(code)) {
            return TriState.EXCLUDE;
        }
        return TriState.NONE;
    }

    /** Values from a "|" separated list; each entry is both code and label. */
    public static ComboValues parseValues(String valueList) {
        ComboValues values = new ComboValues();
        if (StringUtils.isEmpty(valueList)) {
            return values;
        }
        for (String entry : valueList.split("\\|")) {
            String code = entry.trim();
            if (!code.isEmpty()) {
                values.add(new ComboValue(code, code, false));
            }
        }
        return values;
    }

    /** The combo box of the field's values. */
    static class ValueCombo extends JComboBox<ComboValue> implements Enableable, ComboSelector {
        @Override
        public void setAllEnabled(boolean enabled) {
            setEnabled(enabled);
        }
    }
}
