/*
 * Table model listener that the panel gives each frozen table's model. On every change it
 * reapplies the panel's horizontal scroll policy. The exception is a table left with no columns
 * under the as-needed policy: then only the main scroll pane is set to as-needed, and the listener
 * returns.
 */
package veldaren.frozentable;

import javax.swing.ScrollPaneConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import jclient.CustomTable;

class FrozenTableModelListener implements TableModelListener {

	final CustomTable table;
	final FrozenTablePanel panel;



	FrozenTableModelListener(FrozenTablePanel panel, CustomTable table) {
		this.panel = panel;
		this.table = table;
	}

	@Override
	public void tableChanged(TableModelEvent e) {

		final boolean testMode = FrozenTablePanel.isTestMode();

		if (!testMode && table.getColumnCount() == 0) {
			if (FrozenTablePanel.getHorizontalScrollPolicyOf(panel) == ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED) {
				FrozenTablePanel.getMainScrollPaneOf(panel).setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
				return;
			}
		}
		FrozenTablePanel.applyScrollPolicyOf(panel);
	}
}
