/*
 * Builds an outgoing request that writes an account code, a selector and attributes as tagged
 * fields, and carries a future for its eventual MifidConfigResponse. The caller keeps the object
 * as a PendingRequest, matched later by the key made in the constructor, and completes getFuture
 * when the reply arrives. Only the StringBuilder overload of appendTo writes fields; the
 * StringBuffer overload only logs a warning.
 */
package jfix;

import jalrotor.def.AccountSpec;

import java.util.concurrent.CompletableFuture;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.cm.MifidConfigResponse;

public class FixMifidRequest extends FixComponent implements PendingRequest {

	private static final Logger logger = LogManager.getLogger(FixMifidRequest.class);
	
	private final AccountSpec accountSpec;
	private final String requestKey;
	private final String selector;
	private final String attribs;
	private final boolean enabled;

	/**
	 * Created once and left incomplete here; whoever handles the reply must complete it.
	 */
	private final CompletableFuture <MifidConfigResponse> future = new CompletableFuture<>();

    @Override
	protected Appendable createBuffer() {
		return new StringBuilder(128);
	}
	
	@Override
	public String getRequestKey() {
		return requestKey;
	}

	public String getSelector() {
		return selector;
	}

	public String getAttribs() {
		return attribs;
	}
	
	public String getAccountId() {
		// Returns null rather than throwing when the request was built without an account.
		return accountSpec == null ? null : accountSpec.getAccountCode();
	}
	
	public CompletableFuture <MifidConfigResponse> getFuture() {
		return future;
	}
	
	@Override
	public boolean accepts(char msgType) {
		return true;
	}
    
	public FixMifidRequest(AccountSpec accountSpec, String selector, String attribs, boolean enabled) {
    	this.accountSpec = accountSpec;
    	this.selector = selector;
    	this.attribs = attribs;
		this.enabled = enabled;
    	// Made once per instance, so every request gets its own key even with equal arguments.
    	this.requestKey = createRequestId("MIFIDConfig");
	}
	
	@Override
	public void appendTo(StringBuilder buffer) {
		appendTag(buffer, 6040, 211);
		appendTag(buffer, 6556, requestKey);
		// With selector "CHAMLIQ" and an account, the output is only the 6040, 6556 and 8234 tags:
		// the account and the attributes are both left out.
		if (accountSpec != null) {
			if (!"CHAMLIQ".equals(selector)) {
				appendTag(buffer, 1, accountSpec.getAccountCode());
			}
			appendTag(buffer, 8234, selector);
			// When disabled, the request stops after the selector and never sends attributes,
			// whether or not an account is given.
			if (!enabled) return;
		} else {
			appendTag(buffer, 8234, selector);
			if (!enabled) return;
		}
		if (!"CHAMLIQ".equals(selector)) {
			appendTag(buffer, 6441, attribs);
		}
	}
	
	@Override
	public void appendTo(StringBuffer buffer) {
		logger.warn("Invalid usage");
	}

	@Override
	public String toString() {
		return requestKey + "," + accountSpec + "," + selector + "," + attribs;
	}

}
