/*
 * Refreshes the view on a double click detected at mouse release. It passes the current currencies
 * first and the selected currencies second, the reverse of the min-columns action.
 */
package feature.fx.matrix;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DoubleClickListener extends MouseAdapter {

	final FxMatrixView panel;

	DoubleClickListener(FxMatrixView panel) {
		this.panel=panel;
	}

	@Override
	public void mouseReleased(MouseEvent arg0) {
		if(arg0.getClickCount()==2) {
			// Called refresh now
			FxMatrixView.refresh(panel,FxMatrixView.currentCurrencies(panel),FxMatrixView.selectedCurrencies(panel));
		}
	}

}
