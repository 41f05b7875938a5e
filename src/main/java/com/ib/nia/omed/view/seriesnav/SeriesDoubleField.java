/*
 * Numeric field whose commitChange parses the typed text and, when it is nonzero and
 * FlagCheck.isFlipped holds, writes it into the host's DividendModel parameters, recalculates the
 * model and marks it modified. showTooltip is suppressed while the model is adjusting.
 */
package com.ib.nia.omed.view.seriesnav;

import com.ib.nia.omed.model.DividendModel;

class SeriesDoubleField extends DoubleInputField {

	@Override
	public boolean commitChange(String oldText, String newText) {
		boolean flipped = FlagCheck.isFlipped();
		boolean valueUpdated = false;
		Double dividendValue = getValue();
		// A blank or unparsable value is rejected before it is unboxed.
		if (dividendValue == null) {
			return false;
		}
		// Zero counts as a rejection, so typing 0 or 0.0 leaves the saved text as it was.
		boolean isValueNonZero = dividendValue.doubleValue() != 0;
		if (!flipped) {
			return isValueNonZero;
		}
		if (isValueNonZero) {
			((DividendModel) host.getModel()).getParameters().setValue(dividendValue.doubleValue());
			((DividendModel) host.getModel()).recalculate();
			((DividendModel) host.getModel()).setModified(true);
			valueUpdated = true;
		}
		return valueUpdated;
	}

	@Override
	public boolean isNonZero() {
		Double value = getValue();
		// Blank or unparsable text counts as zero.
		if (value == null) {
			return false;
		}
		return value.doubleValue() != 0;
	}

	@Override
	public void showTooltip(boolean changed) {
		if (FlagCheck.isDirect() || !((DividendModel) host.getModel()).isAdjusting()) {
			super.showTooltip(changed);
		}
	}

	SeriesDoubleField(DividendSeriesView target) {
		super();
		host = target;
	}

	final DividendSeriesView host;
}
