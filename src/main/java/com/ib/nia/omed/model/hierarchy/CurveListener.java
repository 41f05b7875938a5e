package com.ib.nia.omed.model.hierarchy;

import com.ib.jolt.ref.Volatility;
import com.ib.jolt.ref.VolCurveKey;
import com.ib.jolt.util.log.LogWriter;
import com.ib.nia.omed.model.CurveDataset;
import com.ib.nia.omed.model.VolCurvePoint;
import com.ib.nia.omed.model.control.VolCurveController;
import com.ib.nia.service.DataPoint;
import com.ib.nia.service.Source;
import com.ib.nia.service.VolCurveSnapshot;

import java.util.List;

/**
 * Source listener 
 */
class CurveListener implements Source {
	final HierarchyNode owner;

	/** Ctor. */
	CurveListener(HierarchyNode item) {
		this.owner = item;
	}

	/**
	 * Bulk updates are ignored; only whole snapshots change the dataset.
	 */
	@Override public void onBulkUpdate(VolCurveKey ref, List<DataPoint> points) {
	}

	@Override public void onVolCurve(VolCurveSnapshot curve) {
		String[] flags = XmlNode.getFlags();
		CurveDataset dataset = HierarchyNode.parentOf(owner).getDataset();

		// With no flags set, auto mode fills the points at once and returns without marking the
		// dataset loaded. Otherwise the fill is posted as a CurveFillTask, and the dataset is marked
		// loaded and switched in the controller.
		if (flags == null) {
			if (dataset.isAutoMode()) {
				fillVolCurve(dataset, curve);
				return;
			}
			dataset.post(new CurveFillTask(this, dataset, curve));
		}

		dataset.setLoaded(true);
		VolCurveController.getInstance().switchVolCurveModel(dataset);

		if (flags == null) {
			return;
		}
		fillVolCurve(dataset, curve);
	}


	/** Fills current points. */
	private void fillVolCurve(CurveDataset dataset, VolCurveSnapshot curve) {
		String[] flags = XmlNode.getFlags();
		int first = dataset.isAutoMode() ? 1 : 0;
		// With no flags set, only auto mode fills. Outside auto mode the load is skipped with a
		// warning, and in auto mode every point from index 0 is filled.
		if (flags == null) {
			if (first == 0) {
				LogWriter.Warn(this, "Skipped historical vol.curve loading in auto mode!", curve.getKey(), dataset);
				return;
			}
			first = 0;
		}

		for (int i = first, lim = dataset.getPoints().size(); i < lim; i++) {
			VolCurvePoint pt = dataset.getPoint(i);
			// Each point takes the curve's volatility at its own strike and is written back
			// through updatePoint.
			pt.setVol(Double.valueOf(Volatility.notNull(curve.getVolatility(pt.getStrike().doubleValue())).getVol()));
			dataset.updatePoint(pt);

			if (flags != null) {//flags
				return;
			}
		}

		if (flags == null) {
			return;
		}
		LogWriter.Warn(this, "Skipped historical vol.curve loading in auto mode!", curve.getKey(), dataset);
	}
	
	/** Accessor for the private fill. */
	static void fillVolCurveVia(CurveListener me, CurveDataset dataset, VolCurveSnapshot curve) {
		me.fillVolCurve(dataset, curve);
	}

}
