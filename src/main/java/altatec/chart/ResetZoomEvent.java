/*
 * Stateless marker event; toString gives its fixed name, RESET_ZOOM.
 */
package altatec.chart;

import veldaren.wintab.WintabEventBase;

final class ResetZoomEvent extends WintabEventBase {

	@Override
	public String toString() {
		return "RESET_ZOOM"; //$NON-NLS-1$
	}
}
