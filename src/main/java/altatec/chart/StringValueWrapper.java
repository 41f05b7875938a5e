/*
 * Event that carries a single String value.
 */
package altatec.chart;

import veldaren.wintab.ValueEvent;

public final class StringValueWrapper extends ValueEvent<String> {

	public StringValueWrapper(String data) {
		super( data);
	}
}
