/*
 * Stateless marker event; toString gives its fixed name, ALL_SERIES_HAVE_DATA.
 */
package altatec.chart;

import veldaren.wintab.WintabEventBase;

final class AllSeriesHaveDataEvent extends WintabEventBase {

	@Override
	public String toString() {
		return "ALL_SERIES_HAVE_DATA"; //$NON-NLS-1$
	}
}
