package com.ib.nia.omed.view.volcurve;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The backend mode item of the curve menu: the menu's curves are computed on the server.
 */
class BackendModeListener implements ActionListener {

	final VolCurveMenu owner;

	BackendModeListener(VolCurveMenu owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.getController().setFrontendMode(false);
	}
}
