/*
 * Encodes a market data subscription message (type 172) from a caller-supplied request ID, an
 * action and a book depth. accepts returns true for every code, and only the StringBuilder encode
 * writes fields.
 */
package jfix;

import rallero.MarketDataRequestAction;

import twslaunch.jutils.Errors;

public class FixMarketDataRequest extends FixComponent {

	private final String requestId;
	private final MarketDataRequestAction action;
	private final int depth;

	@Override
	public boolean accepts(final char code) {
		return true;
	}
	
	@Override
	protected Appendable newBuffer() {
	    return new StringBuilder(128);	
	}
	
	public String getRequestId() {
		return requestId;
	}
	
	public FixMarketDataRequest(final String requestId, final MarketDataRequestAction action, final int depth) {
		this.requestId = requestId;
		this.action = action;
		this.depth = depth;
	}
	
    @Override
	public void encode(StringBuffer out) {
    	Errors.fail("Invalid usage");
    }
    
    @Override
	public void encode(StringBuilder buf) {
	    FixComponent.putField(buf, 6040, 172); // WsHDR.MsgType
        FixComponent.putField(buf, 6556, requestId); // WsHDR.RequestID
        // The action is written through fixValue(), not through its enum name.
        FixComponent.putField(buf, 263, action.fixValue()); // SubscriptionRequestType
        FixComponent.putField(buf, 8114, depth); // NumBookLevels
	}
}
