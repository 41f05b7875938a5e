/*
 * Stateless marker event; toString gives its fixed name, DATA_UPDATE.
 */
package altatec.chart;

import veldaren.wintab.WintabEventBase;

final class DataUpdateEvent extends WintabEventBase {

	@Override
	public String toString() {
		return "DATA_UPDATE"; //$NON-NLS-1$
	}
}
