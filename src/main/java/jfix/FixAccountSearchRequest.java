/*
 * Builds an account search message (type 183) that may carry a text filter under tag 58. Public
 * construction always sets a filter and an "ACS."-prefixed ID, while copy reuses the original ID
 * but drops the filter.
 */
package jfix;

import twslaunch.jutils.Errors;

public class FixAccountSearchRequest extends FixComponent {

	private final static String ACS_PREFIX = "ACS.";
	
	private final String requestId;
	private final String accountFilter;
	private final boolean hasFilter;

	public String getRequestId() {
		return requestId;
	}

	public static FixAccountSearchRequest copy(FixAccountSearchRequest r) {
		// The copy has hasFilter false, so it encodes flag 1 and no tag 58.
		return new FixAccountSearchRequest(null, r.requestId, false);
	}

	public FixAccountSearchRequest(final String accountFilter) {
		this(accountFilter, ACS_PREFIX + newId(), true);
	}

	private FixAccountSearchRequest(final String accountFilter, final String requestId, boolean hasFilter) {
		this.accountFilter = accountFilter;
		this.requestId = requestId;
		this.hasFilter = hasFilter;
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
		FixComponent.putField(buf, 6040, 183); // WsHDR.MsgType
		FixComponent.putField(buf, 6556, requestId); // WsHDR.RequestID
		// A request with a filter writes 0 here, one without writes 1.
		FixComponent.putField(buf, 8163, hasFilter?0:1); // nb - sense of flag is reversed 
		if (hasFilter) FixComponent.putField(buf, 58, accountFilter); 
	}
	
	@Override
	public String toString() {
		return "FixAccountSearchRequest "+hasFilter+" "+requestId+" "+accountFilter;
	}
}
