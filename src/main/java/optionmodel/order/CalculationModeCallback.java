/*
 * Recalculates the cache entry it is handed for the owner's target in direct mode.
 */
package optionmodel.order;

import jclient.CalculationCallback;

import optionmodel.CalculationCache;
import optionmodel.EquityOptionModel$CalculationMode;

class CalculationModeCallback extends CalculationCallback {
	
	final CalcOwner owner;

	CalculationModeCallback(CalcOwner owner) {
		this.owner = owner;
	}
	
	@Override
	public void onCalculated(CalculationCache entry) {
		// The target is read from the owner when the calculation finishes, not when this callback
		// is created.
		entry.calculate(this.owner.target, EquityOptionModel$CalculationMode.DIRECT);
	}
}
