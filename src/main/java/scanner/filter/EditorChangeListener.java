package scanner.filter;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import scanner.AdvancedFilter;
import scanner.filter.ui.FilterComponent2;

import trader.common.ValidationException;

/**
 * Passes an edit of a boolean field's buttons on to the filter host: the component writes its
 * value into a copy of the host's filter, which is applied when the value changed.
 */
class EditorChangeListener implements ChangeListener {

	private final FilterComponent2 component;
	private final FilterContext host;

	EditorChangeListener(FilterComponent2 component, FilterContext host) {
		this.component = component;
		this.host = host;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		if (host == null) {
			return;
		}
		AdvancedFilter filter = host.getAdvancedFilter();
		try {
			if (component.updateFilter(filter)) {
				host.applyFilterAndRefresh(filter);
			}
		} catch (ValidationException ex) {
			// an invalid value is not applied; the host keeps its filter
		}
	}
}
