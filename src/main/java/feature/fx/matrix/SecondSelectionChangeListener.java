/*
 * Notifies the view of any list selection change, ignoring the event's details, including whether
 * the selection is still adjusting.
 */
package feature.fx.matrix;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SecondSelectionChangeListener implements ListSelectionListener {
	final FxMatrixView panel;
	
	SecondSelectionChangeListener(FxMatrixView panel) {
		this.panel=panel;
	}

	@Override
	public void valueChanged(ListSelectionEvent arg0) {
		FxMatrixView.selectionChanged(panel);
	}

}
