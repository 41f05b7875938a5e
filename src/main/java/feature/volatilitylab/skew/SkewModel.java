/*
 * Observable source for a skew chart. The only logic shown is isUsable, which combines the price
 * and implied-vol readiness flags.
 */
package feature.volatilitylab.skew;

import feature.volatilitylab.base.VolatilityTypeSelectionSetting;

import java.util.List;

import jclient.Contract2;

import jutils.Listener;
import jutils.ValueHolder;

public interface SkewModel {

	/**
	 * Returns skew series to display.
	 */
	public ValueHolder<List<SkewSeries>> getSeriesList();

	/**
	 * Adds a listener to this model.
	 */
	public void addListener(Listener<SkewModel> listener);

	public Contract2 getInstrument();

	public ModelListener getSource();

	public boolean hasPrice();

	public boolean hasImpliedVol();

	/**
	 * Usable always needs a price. When getFlags() returns null, it also needs hasImpliedVol() to
	 * be false, so a model with both flags true is not usable.
	 */
	public default boolean isUsable() {
		int[] is = OptionSkewMode.getFlags();
		boolean priceReady = hasPrice();
		if (is != null) {
			return priceReady;
		}
		return priceReady && !hasImpliedVol();
	}

	public boolean isActive();

	public VolatilityTypeSelectionSetting getSelectionSetting();
}
