package scanner.filter;

import java.awt.Component;

import jutils.StringUtils;

import scanner.AdvancedFilter;
import scanner.filter.ui.FilterComponentBase;

/**
 * Component strategy for triple-combo box fields.
 * Builds the value string from the combos, writes it into the filter,
 * and restores it from the filter.
 */
class TripleComboFilterComponent extends FilterComponentBase {
    final TripleComboField tripleComboField;

    TripleComboFilterComponent(TripleComboField tripleComboField, Component component, AbstractField field) {
        super(component, field);
        this.tripleComboField = tripleComboField;
    }

    @Override
    public boolean writeToFilter(AdvancedFilter filter) {

        boolean valueChanged = false;

        // Without combos nothing is written and no change is reported.
        if (TripleComboField.combosOf(tripleComboField) == null) return valueChanged;

        String valueString =
                TripleComboField.buildValueString(TripleComboField.combosOf(tripleComboField), tripleComboField.isInverted());

        boolean hasValue = StringUtils.isNotEmpty(valueString);
        // An empty value string is written as well, so the filter's previous value is cleared.
        if (!hasValue) return filter.setValue(tripleComboField.getCode(), valueString);

        valueChanged = filter.setValue(tripleComboField.getCode(), valueString);

        return valueChanged;
    }

    @Override
    public void clear() {

        if (TripleComboField.combosOf(tripleComboField) == null) return;

        // Only the first combo is reset, to index 0.
        TripleComboField.combosOf(tripleComboField).getFirstCombo()
                .setSelectedIndex(0);
    }

    @Override
    public void readFromFilter(AdvancedFilter filter) {
        TripleComboField.syncFrom(tripleComboField, filter);
    }
}
