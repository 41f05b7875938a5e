package com.ib.nia.omed.model.hierarchy;

import com.ib.nia.omed.model.CurveDataset;
import com.ib.nia.service.VolCurveSnapshot;

/**
 * Fills the dataset's points from an arrived historical curve; posted on the dataset so it runs
 * where the dataset's changes are shown.
 */
class CurveFillTask implements Runnable {
	final CurveListener listener;
	final CurveDataset dataset;
	final VolCurveSnapshot curve;

	CurveFillTask(CurveListener listener, CurveDataset dataset, VolCurveSnapshot curve) {
		this.listener = listener;
		this.dataset = dataset;
		this.curve = curve;
	}

	@Override
	public void run() {
		CurveListener.fillVolCurveVia(listener, dataset, curve);
	}
}
