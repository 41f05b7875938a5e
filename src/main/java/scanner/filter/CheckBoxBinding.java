/*
 * Ties a boolean field's check box to an advanced filter: applying sets the field's encoder and
 * then stores the converted check box state, reset restores the field's default, and loading is
 * left to the owning editor.
 */
package scanner.filter;

import java.awt.Component;

import scanner.AdvancedFilter;
import scanner.EncoderType;
import scanner.filter.ui.FilterComponentBase;

/**
 * Writes the state of a boolean field's check box into the filter: checked gives the field's
 * true value.
 */
class CheckBoxBinding extends FilterComponentBase {

	final CheckBoxEditor owner;

	CheckBoxBinding(CheckBoxEditor owner, Component component, AbstractField field) {
		super(component, field);
		this.owner = owner;
	}

	@Override
	public boolean applyTo(AdvancedFilter filter) {
		// The encoder is set on every apply, before the value is stored under the same code.
		filter.setEncoder(owner.booleanField.getCode(), EncoderType.FalseToEmpty);
		final String value = owner.toFilterValue(BooleanField.checkBoxOf(owner.booleanField).isSelected());
		return filter.putValue(owner.booleanField.getCode(), value);
	}

	@Override
	public void reset() {
		// Only a default of exactly "true" checks the box; null or any other text unchecks it.
		BooleanField.checkBoxOf(owner.booleanField).setSelected("true".equals(BooleanField.defaultValueOf(owner.booleanField)));
	}

	@Override
	public void loadFrom(AdvancedFilter filter) {
		owner.readFromFilter(filter);
	}
}
