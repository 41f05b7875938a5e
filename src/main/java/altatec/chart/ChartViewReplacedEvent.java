/*
 * Stateless marker event; toString gives its fixed name, CHART_VIEW_REPLACED.
 */
package altatec.chart;

import veldaren.wintab.WintabEventBase;

final class ChartViewReplacedEvent extends WintabEventBase {

	@Override
	public String toString() {
		return "CHART_VIEW_REPLACED"; //$NON-NLS-1$
	}
}
