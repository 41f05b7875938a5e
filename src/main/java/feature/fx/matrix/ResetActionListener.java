/*
 * Resets the view's column selection on every action event, without checking the current selection
 * first.
 */
package feature.fx.matrix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetActionListener implements ActionListener {
	final FxMatrixView panel;

	ResetActionListener(FxMatrixView panel) {
		this.panel=panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Reset the column selection
		FxMatrixView.resetSelection(panel);
	}

}
