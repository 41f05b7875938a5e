/*
 * Holds clearing house details and also encodes a request for them (type 128). One constructor
 * takes just an ID for sending; the other reads the ID and the cutoff from a received
 * ProxyMessage.
 */
package jfix;

import twslaunch.jutils.Errors;

public class FixClearingHouseDetails extends FixComponent {

	private final String clearingHouseId; // 6972
	private final String cutoff;          // 6973

	public String getClearingHouseId() {
		return clearingHouseId;
	}
	
	public String getCutoff() {
		return cutoff;
	}	
	
	public FixClearingHouseDetails(final String clearingHouseId) {
		this.clearingHouseId = clearingHouseId;
		// An outbound request has no cutoff, so getCutoff returns null for it.
		this.cutoff = null;
	}
	
	public FixClearingHouseDetails(final ProxyMessage msg) {
		this.clearingHouseId = msg.getField(6972);
		this.cutoff = msg.getField(6973);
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
		FixComponent.putField(buf, 6040, 128);               // WsHDR.MsgType
		// Only the ID is sent; the cutoff is never encoded.
		FixComponent.putField(buf, 6972, clearingHouseId); // 6972   
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("FixClearingHouseDetails ");
		sb.append(" ID=").append(clearingHouseId);
		sb.append(" cutoff=").append(cutoff);
		return sb.toString();
	}
}
