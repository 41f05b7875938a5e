package feature.advisorsetup.aliases;

import javax.swing.SwingUtilities;

import trader.cm.ModelListener;

/**
 * Redraws the alias table when the account aliases it shows change.
 */
final class AliasListener implements ModelListener {

	private final AliasTableModel model;

	AliasListener(AliasTableModel model) {
		this.model = model;
	}

	@Override
	public void onChanged() {
		// Changes may arrive off the UI thread; the table is told on it.
		if (SwingUtilities.isEventDispatchThread()) {
			model.fireTableDataChanged();
		} else {
			SwingUtilities.invokeLater(model::fireTableDataChanged);
		}
	}
}
