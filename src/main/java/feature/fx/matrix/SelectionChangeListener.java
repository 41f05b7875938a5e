/*
 * Behaves like SecondSelectionChangeListener: every list selection event, adjusting or not, calls
 * FxMatrixView.selectionChanged.
 */
package feature.fx.matrix;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionChangeListener implements ListSelectionListener{
	final FxMatrixView panel;

	SelectionChangeListener(FxMatrixView panel) {
		this.panel=panel;
	}

	@Override
	public void valueChanged(ListSelectionEvent arg0) {
		FxMatrixView.selectionChanged(panel);
	}

}
