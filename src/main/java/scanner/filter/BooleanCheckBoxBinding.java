package scanner.filter;

import java.awt.Component;

import scanner.AdvancedFilter;
import scanner.EncoderType;
import scanner.filter.ui.FilterComponentBase;

/**
 * BooleanCheckBoxBinding provides the glue between a boolean value field
 * and a GUI.
 */
class BooleanCheckBoxBinding extends FilterComponentBase {
	
	final RadioEditor owner;
	
	BooleanCheckBoxBinding(RadioEditor converter, Component component, AbstractField field) {
		super(component, field);
		this.owner = converter;
	}

	@Override
	public boolean applyTo(AdvancedFilter filter) {
		// The encoder is registered on every apply, before the value is stored under the same
		// code.
		filter.setEncoder(owner.booleanField.getCode(), EncoderType.FalseToEmpty);
		// The filter value is taken from the inverted checkbox state.
		final String value = owner.toFilterValue(!BooleanField.checkBoxOf(owner.booleanField).isSelected());
		return filter.putValue(owner.booleanField.getCode(), value);
	}

	@Override
	public void reset() {
		// The checkbox holds the inverse of the value: a default of "true" leaves it unchecked,
		// and applyTo turns that back into true.
		BooleanField.checkBoxOf(owner.booleanField).setSelected(!"true".equals(BooleanField.defaultValueOf(owner.booleanField)));
	}

	@Override
	public void loadFrom(AdvancedFilter filter) {
		owner.readFromFilter(filter);
	}
	

}
