/*
 * Stateless marker event; toString gives its fixed name, DATA_REQUEST.
 */
package altatec.chart;

import veldaren.wintab.WintabEventBase;

final class DataRequestEvent extends WintabEventBase {

	@Override
	public String toString() {
		return "DATA_REQUEST"; //$NON-NLS-1$
	}
};
