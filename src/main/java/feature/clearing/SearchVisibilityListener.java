package feature.clearing;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Follows the combo's row list: each change decides again whether the search field shows.
 */
class SearchVisibilityListener implements TableModelListener {
	final ClearingComboBox combo;

	SearchVisibilityListener(ClearingComboBox combo) {
		this.combo = combo;
	}

	@Override
	public void tableChanged(TableModelEvent e) {
		ClearingComboBox.refreshSearchVisibility(combo);
	}
}
