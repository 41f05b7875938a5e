/*
 * Stateless marker event; toString gives its fixed name, DATASET_CHANGE.
 */
package altatec.chart;

import veldaren.wintab.WintabEventBase;

final class DatasetChangeEvent2 extends WintabEventBase {

	@Override
	public String toString() {
		return "DATASET_CHANGE"; //$NON-NLS-1$
	}
}
