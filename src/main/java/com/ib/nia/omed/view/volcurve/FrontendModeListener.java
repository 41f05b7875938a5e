package com.ib.nia.omed.view.volcurve;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The frontend mode item of the curve menu: the menu's curves are computed here.
 */
class FrontendModeListener implements ActionListener {

	final VolCurveMenu owner;

	FrontendModeListener(VolCurveMenu owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.getController().setFrontendMode(true);
	}
}
