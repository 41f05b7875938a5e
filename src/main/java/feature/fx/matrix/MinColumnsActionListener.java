package feature.fx.matrix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MinColumnsActionListener implements ActionListener {
	final FxMatrixView panel;

	MinColumnsActionListener(FxMatrixView panel) {
		this.panel=panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Rebuild from the selector's currencies only when more than one is selected
		if (FxMatrixView.selectedCurrencies(panel).getItems().size() > 1) {
			// The argument order is swapped relative to a plain refresh, so the selected
			// currencies come first.
			FxMatrixView.refresh(panel,FxMatrixView.selectedCurrencies(panel),FxMatrixView.currentCurrencies(panel));
		}
	}

}
