/*
 * Forwards each action event, such as a button press, to FxMatrixView.apply on the view passed in
 * at construction.
 */
package feature.fx.matrix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyActionListener implements ActionListener {
	final FxMatrixView panel;

	ApplyActionListener(FxMatrixView panel) {
		this.panel=panel;
	}

	public void actionPerformed(ActionEvent e) {
		FxMatrixView.apply(panel);
	}
}
