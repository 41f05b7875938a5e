package scanner.filter;

import java.awt.Component;
import java.util.List;

import jutils.StringUtils;

import scanner.AdvancedFilter;
import scanner.filter.ui.FilterComponentBase;

/**
 * Component strategy for the triple-combo filter field.
 * Reads the selected and not-selected items from the triple-combo model,
 * writes them as filter codes, and restores selections from the filter.
 */
class TripleComboComponent extends FilterComponentBase {
    final TripleComboField tripleComboField;

    TripleComboComponent(TripleComboField tripleComboField, Component component, AbstractField field) {
        super(component, field);
        this.tripleComboField = tripleComboField;
    }

    @Override
    public boolean writeToFilter(AdvancedFilter filter) {

        boolean valueChanged = false;

        // Without a model nothing is written and no change is reported.
        if (TripleComboField.getModel(tripleComboField) == null) return valueChanged;

        List selectedItems = TripleComboField.getModel(tripleComboField).getSelected(true);
        List notSelectedItems = TripleComboField.getModel(tripleComboField).getSelected(false);

        // A null list writes null rather than an empty string. Items are joined with the field's
        // separator.
        valueChanged = filter.setValue(tripleComboField.getCode(),
                selectedItems == null ? null : StringUtils.join(selectedItems, tripleComboField.getSeparator()));

        // both codes are always written, even when the first one already changed
        valueChanged = filter.setValue(tripleComboField.getCodeNot(),
                notSelectedItems == null ? null : StringUtils.join(notSelectedItems, tripleComboField.getSeparator())) || valueChanged;

        return valueChanged;
    }

    @Override
    public void clear() {

        if (TripleComboField.getModel(tripleComboField) == null) return;

        // Only the model states are reset; the filter keeps its values until the next write.
        TripleComboField.getModel(tripleComboField).clearStates();
    }

    @Override
    public void readFromFilter(AdvancedFilter filter) {
        TripleComboField.refreshField(tripleComboField, filter);
    }
}
