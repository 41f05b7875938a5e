/*
 * Sends message type 136 with one integer under tag 6556; only the StringBuilder overload of
 * encode writes, the StringBuffer one calls Errors.fail.
 */
package jfix;

import twslaunch.jutils.Errors;

public class FixIntRequest extends FixComponent {
	
	private final int value;
	
	public FixIntRequest(final int value) {
		this.value = value;
	}
	
	@Override
	protected Appendable newBuffer() {
	    return new StringBuilder(128);	
	}

	@Override
	public void encode(StringBuffer out) {
    	Errors.fail("Invalid usage");
    }
	
	@Override
	public void encode(StringBuilder buf) {
		FixComponent.putField(buf, 6040, 136);
		FixComponent.putField(buf, 6556, value);
	}
}
