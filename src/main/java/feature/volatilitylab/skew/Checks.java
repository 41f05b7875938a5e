package feature.volatilitylab.skew;

import jutils.Listener;

/**
 * Keeps a skew axis in line with its chart data: when the data changes the axis takes the
 * selection's chart type, switches its number format (percent for moneyness) and goes back to the
 * standard tick units.
 */
final class Checks implements Listener<holdingsExpiriesKey> {
	private final SkewAxis axis;

	Checks(SkewAxis axis) {
		this.axis = axis;
	}

	@Override
	public void onStateChanged(holdingsExpiriesKey data) {
		ChartType type = data.getSelection().getChartType();
		SkewAxis.setChartType(axis, type);
		SkewAxis.refreshFormat(axis);
		SkewAxis.resetTickUnits(axis);
		// the format and tick unit changes each fire an axis change, which repaints the chart
	}
}
