/*
 * Bounds a spinner model for the away-trade dialog. In live mode, while the dialog shows
 * commission, a null or empty value or Double.MAX_VALUE is ignored and the current value is kept.
 * The task argument of the package constructor is not read.
 */
package feature.blotter;

import veldaren.spinner.BoundedSpinnerModel;
import jutils.StringUtils;

class ProtectedSpinnerEditor extends BoundedSpinnerModel {

	final AwayTradeDialog owner;

	private ProtectedSpinnerEditor(AwayTradeDialog aOwner) {
		owner = aOwner;
	}

	@Override
	public void setValue(Object value) {
		boolean trading = BlotterManager.isLiveMode();

		if (trading && AwayTradeDialog.shouldShowCommissionOf(owner) && (StringUtils.isNullOrEmpty(value) ||
				StringUtils.areEqual(Double.valueOf(Double.MAX_VALUE), value))) {
			return;
		}
		super.setValue(value);
	}

	ProtectedSpinnerEditor(AwayTradeDialog aOwner, EdtTask aTask) {
		this(aOwner);
	}
}
