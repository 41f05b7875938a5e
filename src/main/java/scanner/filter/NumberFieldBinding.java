/*
 * Binds a number field to its text box: applying hands the box's text and the filter to the field,
 * resetting restores the field's default text, and loading shows the value the filter holds under
 * the field's code.
 */
package scanner.filter;

import scanner.AdvancedFilter;
import scanner.filter.ui.FilterComponentBase;

import trader.common.ValidationException;
import trader.common.document.JtsTextField;

/**
 * Glue between a number field and its text box.
 */
class NumberFieldBinding extends FilterComponentBase {

	final AbstractNumberField numberField;

	final JtsTextField textField;

	NumberFieldBinding(AbstractNumberField numberField, JtsTextField textField) {
		super(textField, numberField);
		this.numberField = numberField;
		this.textField = textField;
	}

	@Override
	public boolean applyTo(AdvancedFilter filter) throws ValidationException {
		// The field decides how the text is written into the filter and what is returned; any
		// ValidationException it throws goes on to the caller.
		return numberField.matchesWithFilter(textField, filter);
	}

	@Override
	public void reset() {
		textField.setText(numberField.getDefaultValue());
	}

	@Override
	public void loadFrom(AdvancedFilter filter) {
		textField.setText(filter.getValue(numberField.getCode()));
	}
}
