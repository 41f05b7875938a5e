/*
 * Binds a combo field to a three-state panel. applyTo maps the state to a filter string, reset
 * restores the state of the default entry, and loadFrom sets the state that matches the stored
 * value.
 */
package scanner.filter;

import java.awt.Component;

import scanner.AdvancedFilter;
import scanner.filter.ui.FilterComponentBase;
import scanner.filter.ui.TriStateCheckBoxPanel.TriState;
import scanner.filter.ui.TriStatePanel;

/**
 * A combo box field that uses a TriStatePanel based FilterComponent.
 */
class TriStateComboBinding extends FilterComponentBase {

	final ComboField comboField;

	final TriStatePanel triStateBox;

	TriStateComboBinding(ComboField comboField, Component component, AbstractField field, TriStatePanel triStateBox) {
		super(component, field);
		this.comboField = comboField;
		this.triStateBox = triStateBox;
	}

	@Override
	public boolean applyTo(AdvancedFilter filter) {
		final TriState selectedState = triStateBox.getState();
		// NONE writes null, INCLUDE writes "true", and any other state writes "false".
		String value =
			(selectedState == TriState.NONE ? null : (selectedState == TriState.INCLUDE ? "true" : "false"));
		return filter.putValue(comboField.getCode(), value);
	}

	@Override
	public void reset() {
		final ComboValue selectedValue = ComboField.valuesOf(comboField).getDefaultValue();
		if (selectedValue == null) {
			triStateBox.setState(TriState.NONE);
		} else {
			// Both here and in loadFrom the panel is set to NONE before the target state is
			// applied.
			triStateBox.setState(TriState.NONE);
			triStateBox.setState(ComboField.stateOf(selectedValue));
		}
	}

	@Override
	public void loadFrom(AdvancedFilter filter) {
		final String value = filter.getValue(comboField.getCode());
		// convert to ComboValue
		ComboValue comboValue = ComboField.valuesOf(comboField).find(value);
		// A stored value with no matching entry leaves the panel as it is.
		if (comboValue != null) {
			triStateBox.setState(TriState.NONE);
			triStateBox.setState(ComboField.stateOf(comboValue));
		}
	}

}
