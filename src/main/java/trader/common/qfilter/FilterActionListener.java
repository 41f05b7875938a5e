package trader.common.qfilter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes Enter in a quick filter field to the field's filter as a search with its text.
 */
class FilterActionListener implements ActionListener {
	final QuickFilterField field;

	FilterActionListener(QuickFilterField field) {
		this.field = field;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		FilterCriteria filter = field.getFilter();
		if (filter != null) {
			filter.onSearch(new FilterChangeEvent(field, field.getSearchText(), QuickFilterPanel$SearchAction.ACTION));
		}
	}
}
