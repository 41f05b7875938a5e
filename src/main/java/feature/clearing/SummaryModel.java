package feature.clearing;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Follows the combo's row list: each change decides again whether the search field shows.
 */
class SummaryModel implements TableModelListener {
	final ClearingComboBox combo;

	SummaryModel(ClearingComboBox combo) {
		this.combo = combo;
	}

	@Override
	public void tableChanged(TableModelEvent e) {
		ClearingComboBox.refreshSearchVisibility(combo);
	}
}
