package com.ib.chart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Delete item of the file chooser's popup menu: deletes the selected file.
 */
class AwayConnectionListener implements ActionListener {

	final DeletableFileChooser chooser;

	AwayConnectionListener(DeletableFileChooser chooser) {
		this.chooser = chooser;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		DeletableFileChooser.performDelete(chooser);
	}
}
