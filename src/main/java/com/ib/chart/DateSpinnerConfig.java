package com.ib.chart;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The action behind the file chooser's DELETE key: deletes the selected file.
 */
class DateSpinnerConfig extends AbstractAction {

	private static final long serialVersionUID = 1L;

	final DeletableFileChooser chooser;

	DateSpinnerConfig(DeletableFileChooser chooser) {
		super("Delete");
		this.chooser = chooser;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		DeletableFileChooser.performDelete(chooser);
	}
}
