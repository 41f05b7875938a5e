/*
 * Connects a combo field to an OptionFilterPanel. Reading and clearing push a value into the
 * panel, and writing stores the panel's current value in the filter under the field's code.
 * onFilterChanged first updates which of the panel's fields are enabled for the host's current
 * filter. It then copies the panel value back into that filter only when the value differs from
 * what the filter holds.
 */
package scanner.filter;

import java.awt.Component;
import java.util.Objects;

import scanner.AdvancedFilter;
import scanner.filter.ui.FilterComponentBase;

import trader.common.ValidationException;

/**
 * Binds a {@link ComboField} form component to the {@link OptionFilterPanel}
 * so the panel can read user input and reset.
 */
class ComboBinding extends FilterComponentBase {

    final OptionFilterPanel controller;
    final ComboField comboField;

    ComboBinding(OptionFilterPanel controller, Component component, AbstractField field, ComboField comboField) {
        super(component, field);
        this.controller = controller;
        this.comboField = comboField;
    }

    @Override
    public void readFromFilter(AdvancedFilter filter) {
        OptionFilterPanel.applyValueTo(controller, filter.getValue(comboField.getCode()), filter);
    }


    @Override
    public boolean writeToFilter(AdvancedFilter filter) throws ValidationException {
        // An ignored field writes nothing and reports no change; otherwise the result is whatever
        // the filter's setValue returns.
        if (!comboField.isIgnored()) return filter.setValue(comboField.getCode(), OptionFilterPanel.readValueOf(controller));
        return false;
    }

    @Override
    public void clear() {
        // Clearing resets the panel to "or", using the host's current filter rather than one
        // passed in.
        OptionFilterPanel.applyValueTo(controller, "or", OptionFilterPanel.hostOf(controller).getFilter());
    }

    @Override
    public void onFilterChanged() {
        OptionFilterPanel.getLogger().trace("Filter changed");
        AdvancedFilter filter = OptionFilterPanel.hostOf(controller).getFilter();

        OptionFilterPanel.enableFieldsOf(controller, filter);

        String newValue = OptionFilterPanel.readValueOf(controller);
        String loadFromFilter = filter.getValue(comboField.getCode());
        // Objects.equals treats two nulls as equal, so a missing panel value and a missing filter
        // value cause no write.
        boolean stateChanged = !Objects.equals(newValue, loadFromFilter);

        if (stateChanged) {
            filter.setValue(comboField.getCode(), newValue);
            OptionFilterPanel.getLogger().debug("{} field changed due to filter change", comboField.getCode());
        }
    }
}
