/*
 * Second event type that carries a single String value.
 */
package altatec.chart;

import veldaren.wintab.ValueEvent;

public final class StringValueWrapperAlt extends ValueEvent<String> {

	public StringValueWrapperAlt(String data) {
		super(data);
	}
}
