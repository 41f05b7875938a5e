package scanner.filter;

import java.awt.Component;

import scanner.AdvancedFilter;
import scanner.filter.ui.FilterComponentBase;

/**
 * View of a separator field: a titled divider between filter groups. It holds no value, so it
 * never changes a filter.
 */
class SeparatorView extends FilterComponentBase {

	final SeparatorField separatorField;

	SeparatorView(SeparatorField separatorField, Component component, AbstractField field) {
		super(component, field);
		this.separatorField = separatorField;
	}

	@Override
	public boolean applyTo(AdvancedFilter filter) {
		return false;
	}
}
