package altatec.chart;

import veldaren.wintab.WintabEventBase;

/**
 * Event with no payload; toString returns its fixed name.
 */
final class PriceMarkerAddedEvent extends WintabEventBase {

	@Override
	public String toString() {
		return "PRICE_MARKER_ADDED"; //$NON-NLS-1$
	}
}
