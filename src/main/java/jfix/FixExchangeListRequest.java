/*
 * Encodes a list of exchanges (type 153) as a count followed by one 6004 entry per exchange,
 * rewriting certain names to IBCX. "ZERO" is replaced when the request is built, "SMART" only when
 * it is encoded.
 */
package jfix;

import java.util.ArrayList;
import java.util.List;

import jutils.StringUtils;

public final class FixExchangeListRequest extends FixComponent {

	final private List<String> exchanges;

	@Override
	protected Appendable newBuffer() {
	    return new StringBuilder();	
	}
	
	public FixExchangeListRequest(final List<String> exchanges) {
		// Copies the input; ["ZERO","NYSE"] becomes ["NYSE","IBCX"], while ["ZERO","IBCX"] becomes
		// ["IBCX"] with no duplicate.
		this.exchanges = new ArrayList<>(exchanges);
		if (this.exchanges.contains("ZERO")) { 
			// List.remove(Object) drops only the first "ZERO".
			this.exchanges.remove("ZERO");
			if (!this.exchanges.contains("IBCX"))
				this.exchanges.add("IBCX");
		}
	}
	
	public FixExchangeListRequest(final String exchange) {
		this.exchanges = new ArrayList<>(1);
		String exchName = exchange;
		if ("ZERO".equals(exchName))
			exchName = "IBCX";
		this.exchanges.add(exchName);
	}
	
    @Override
	public void encode(StringBuffer out) {
		StringUtils.fail("not supported.");
    }
    @Override
	public void encode(StringBuilder buf) {
		FixComponent.putField(buf, 6040, 153); // WsHDR.MsgType
		FixComponent.putField(buf, 8066, exchanges.size());
		for (final String exchange : exchanges) {
			FixComponent.putField(buf, 6004, exchange.equals("SMART") ? "IBCX" : exchange);	
		}
	}
    @Override
    public String toString() {
    	return getClass().getSimpleName() + "[" + exchanges + "]";
    }
}
