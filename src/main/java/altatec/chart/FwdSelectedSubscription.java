/*
 * Vol curve subscription that only starts when the owner chart's current vol/price choice marks
 * the stored curve type as forward-selected; in every other case subscribe does nothing.
 */
package altatec.chart;

import com.ib.nia.model.data.ModelVolatility;

import ia.altatec.VolPriceChoice;

import java.util.function.Consumer;

import jclient.Contract2;

import nia.VolCurveSubscription;

class FwdSelectedSubscription extends VolCurveSubscription {

	final ModelVolatility.VolCurveType volCurveType;
	final ChartController owner;

	/**
	 * The first curve type goes to the base subscription. The second, stored in volCurveType, is
	 * the one subscribe checks against the settings.
	 */
	FwdSelectedSubscription(ChartController owner, Contract2 con, ModelVolatility.VolCurveType volCurveType,
			Consumer<Object> listener, ModelVolatility.VolCurveType volCurveType2)
	{
		super( con, volCurveType, listener);
		this.owner = owner;
		this.volCurveType = volCurveType2;
	}

	@Override
	public void subscribe() {
		// Only subscribe for FWDSEL volatilities
		if ( VolPriceChoice.isFwdSelected( volCurveType, ChartController.getModel( owner).getSettings().getVolPriceChoice() ) )
			super.subscribe();
	}
}
