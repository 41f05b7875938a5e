/*
 * Binds a spinner to one filter code. Writing takes the spinner's raw text, validates it when it
 * is not empty and stores it. Reading puts the filter's stored text back, and clearing blanks the
 * spinner.
 */
package scanner.filter;

import java.awt.Component;

import veldaren.spinner.JtsSpinner;

import jutils.StringUtils;

import scanner.AdvancedFilter;
import scanner.filter.ui.FilterComponentBase;

import trader.common.ValidationException;

/**
 * Component strategy for spinner-based filter fields.
 * Validates the entered value and stores it into the filter,
 * or restores the stored value from the filter.
 */
class SpinnerFilterComponent extends FilterComponentBase {

    final SpinnerDoubleField spinnerDoubleField;
    final JtsSpinner spinner;

    SpinnerFilterComponent(SpinnerDoubleField spinnerDoubleField, Component component, AbstractField field, JtsSpinner spinner) {
        super(component, field);
        this.spinnerDoubleField = spinnerDoubleField;
        this.spinner = spinner;
    }

    @Override
    public boolean writeToFilter(AdvancedFilter filter) throws ValidationException {
        String text = spinner.getText();

        // Empty text skips validation and is stored as it is; if validateLong throws a
        // ValidationException, nothing is written.
        if (StringUtils.isNotEmpty(text))
            spinnerDoubleField.validateLong(text, spinner);

        // The change flag returned is the one from the filter's setValue.
        return filter.setValue(spinnerDoubleField.getCode(), text);
    }

    @Override
    public void clear() {
        // The cast selects the String overload of setText for the null argument.
        spinner.setText((String) null);
    }

    @Override
    public void readFromFilter(AdvancedFilter filter) {
        spinner.setText(filter.getValue(spinnerDoubleField.getCode()));
    }
}
