package com.ib.nia.omed.model.hierarchy;

import com.ib.nia.model.data.DataKey;
import com.ib.nia.omed.model.CurveDataset;
import com.ib.nia.omed.model.control.VolCurveController;

/**
 * Files the curve dataset of a newly parsed expiry in the controller's model under the expiry's
 * key, and gives it the channel its owner resolves to. Runs on the event thread after parsing.
 */
class CurveDatasetRegistration implements Runnable {
	final Owner owner;
	final DataKey key;
	final CurveDataset dataset;

	CurveDatasetRegistration(Owner owner, DataKey key, CurveDataset dataset) {
		this.owner = owner;
		this.key = key;
		this.dataset = dataset;
	}

	@Override
	public void run() {
		VolCurveController controller = VolCurveController.getInstance();
		if (controller == null) {
			return;
		}
		if (owner != null) {
			dataset.setChannelMode(controller.resolveChannel(owner, key));
		}
		dataset.setVolUnit(controller.getVolUnit());
		controller.getModel().put(key, dataset);
	}
}
