/*
 * Binds a boolean field to a pair of yes/no radio buttons. applyTo writes the true radio's
 * selection as the filter value through the owning editor, and reset selects a radio from the
 * field's default. loadFrom hands reading back to the editor.
 */
package scanner.filter;

import java.awt.Component;

import scanner.AdvancedFilter;
import scanner.EncoderType;
import scanner.filter.ui.FilterComponentBase;

/**
 * A boolean value field is converted to a yes/no radio selection.
 */
class BooleanRadioBinding extends FilterComponentBase {
	
	final DefaultEditor owner;
	
	BooleanRadioBinding(DefaultEditor converter, Component component, AbstractField field) {
		super(component, field);
		
		this.owner = converter;
	}

	@Override
	public boolean applyTo(AdvancedFilter filter) {
		// The encoder is registered before the value is put, under the same code.
		filter.setEncoder(owner.booleanField.getCode(), EncoderType.FalseToEmpty);
		return filter.putValue(owner.booleanField.getCode(), owner.toFilterValue(BooleanField.trueRadioOf(owner.booleanField).isSelected()));
	}

	@Override
	public void reset() {
		// Any default other than exactly "true", including null, selects the false radio.
		if (!"true".equals(BooleanField.defaultValueOf(owner.booleanField))) {
			BooleanField.falseRadioOf(owner.booleanField).setSelected(true);
		} else {
			BooleanField.trueRadioOf(owner.booleanField).setSelected(true);
		}
	}

	@Override
	public void loadFrom(AdvancedFilter filter) {
		owner.readFromFilter(filter);
	}
	
	
}
