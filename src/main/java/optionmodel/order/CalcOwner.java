package optionmodel.order;

import optionmodel.DataSink;

/**
 * The receiver of an order's option model results: each time a cache entry is calculated, its
 * values go to the target in DIRECT mode (see CalculationModeCallback).
 */
class CalcOwner {

	final DataSink target;

	CalcOwner(DataSink target) {
		this.target = target;
	}
}
