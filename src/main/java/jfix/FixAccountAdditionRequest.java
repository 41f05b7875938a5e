/*
 * Encodes an add-account message (type 187) that pairs external account names with internal ones,
 * sent as two comma-separated lists under tags 6095 and 58. Both constructors make a request ID
 * from the "AddAcct" prefix. Only the StringBuilder overload of encode writes fields; the
 * StringBuffer overload calls Errors.fail.
 */
package jfix;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import twslaunch.jutils.Errors;

public class FixAccountAdditionRequest extends FixComponent {

	private final static String MSG_TYPE = "AddAcct";

	private final Map<String, String> accounts;
	private final String requestId;

	public FixAccountAdditionRequest(final String externalAccount, final String internalAccount) {
		this.accounts = new HashMap<String, String>(1);
		this.accounts.put(externalAccount, internalAccount);
		this.requestId = makeRequestId(MSG_TYPE);
	}

	public FixAccountAdditionRequest(final Map<String, String> accounts) {
		// Keeps the caller's map itself, so changes made to it before encoding show up in the
		// message.
		this.accounts = accounts;
		this.requestId = makeRequestId(MSG_TYPE);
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
		FixComponent.putField(buf, 6040, 187); // WsHDR.MsgType
		appendField(buf, 6556, this.requestId); // WsHDR.RequestID
		StringBuilder extAccountsCsv = new StringBuilder();
		StringBuilder intAccountsCsv = new StringBuilder();
		// One pass builds both lists, so the nth external name lines up with the nth internal one;
		// {E1→I1, E2→I2} yields "E1,E2" and "I1,I2" in the map's iteration order.
		for (final Iterator<Map.Entry<String, String>> it = this.accounts.entrySet().iterator(); it.hasNext();) {
			final Map.Entry<String, String> entry = it.next();
			if (extAccountsCsv.length() > 0) {
				extAccountsCsv.append(",");
			}
			extAccountsCsv.append(entry.getKey());
			if (intAccountsCsv.length() > 0) {
				intAccountsCsv.append(",");
			}
			intAccountsCsv.append(entry.getValue());
		}
		appendField(buf, 6095, extAccountsCsv.toString()); // extAccountsCsv
		appendField(buf, 58, intAccountsCsv.toString()); // intAccountsCsv		
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("FixAccountAdditionRequest ");
		sb.append(this.accounts.keySet());
		return sb.toString();
	}
}
