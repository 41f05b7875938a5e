/*
 * Refreshes the view on each action, passing the current currencies first and the selected
 * currencies second, the same order the double-click listener uses.
 */
package feature.fx.matrix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener implements ActionListener {
	final FxMatrixView panel;

	RefreshActionListener(FxMatrixView panel) {
		this.panel=panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		FxMatrixView.refresh(panel,FxMatrixView.currentCurrencies(panel),FxMatrixView.selectedCurrencies(panel));
	}

}
