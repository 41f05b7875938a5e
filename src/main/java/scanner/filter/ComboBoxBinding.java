/*
 * Binds a combo field to a selectable box in single or multi-selection mode. applyTo turns the
 * selection into a filter value, reset picks the default or first entry, and loadFrom selects the
 * stored value when it matches a known entry.
 */
package scanner.filter;

import java.awt.Component;
import java.util.List;

import jutils.StringUtils;

import scanner.AdvancedFilter;
import scanner.filter.ui.FilterComponentBase;

/**
 * Glue for the rendering of a ComboBox
 */
class ComboBoxBinding extends FilterComponentBase {

	final Enableable comboBox;

	final ComboField comboField;

	ComboBoxBinding(ComboField comboField, Component component, AbstractField field, Enableable comboBox) {
		super(component, field);
		this.comboField = comboField;
		this.comboBox = comboBox;
	}

	@Override
	public boolean applyTo(AdvancedFilter filter) {
		final boolean isMultiSelection = ComboField.isMultiSelect(comboField);
		if (isMultiSelection) {
			// In multi-select mode the box yields a List of selections, or null when nothing is
			// selected.
			List selection = (List) comboBox.getSelectedItem();
			if (selection == null) {
				/** User deselected all */
				filter.selectNone();
			}
			// Fields with an all entry write nothing and report no change; otherwise a null
			// selection is written as null after selectNone.
			final boolean hasAll = ComboField.hasAll(comboField);
			if (!hasAll) {
				// Selected items are joined with "|", so a selection of A and B becomes "A|B".
				return filter.putValue(comboField.getCode(), selection == null ? null : StringUtils.join(selection, "|"));
			}
			return false;
		}

		final ComboValue selectedValue = (ComboValue) comboBox.getSelectedItem();

		final boolean isAll = ComboField.hasAll(comboField);
		if (!isAll) {
			return filter.putValue(comboField.getCode(), selectedValue == null ? null : selectedValue.getValue());
		}
		return false;
	}

	@Override
	public void reset() {
		// The default value takes priority; otherwise index 0 is selected, and an empty value list
		// leaves the box unchanged.
		final ComboValue allValue = ComboField.valuesOf(comboField).getDefaultValue();
		if (allValue != null) {
			comboBox.setSelectedItem(allValue);
			return;
		}
		if (ComboField.valuesOf(comboField).size() > 0) {
			comboBox.setSelectedIndex(0);
		}
	}

	@Override
	public void loadFrom(AdvancedFilter filter) {
		final String value = filter.getValue(comboField.getCode());
		// convert to ComboValue
		ComboValue comboValue = ComboField.valuesOf(comboField).find(value);
		// A stored value with no matching entry leaves the current selection in place.
		if (comboValue != null) {
			comboBox.setSelectedItem(comboValue);
		}
	}

}
