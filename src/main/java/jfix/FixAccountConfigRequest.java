/*
 * Requests the configuration of one account (message type 209) and carries a CompletableFuture
 * typed for the AccountConfig result. The constructor fixes the account spec, user name and
 * chameleon flag, and makes an ID from the "AcctConfig" prefix; getRequestId exposes that ID
 * through PendingRequest. Encoding goes through the StringBuilder overload only; the StringBuffer
 * overload just logs a warning and writes nothing.
 */
package jfix;

import jalrotor.def.AccountSpec;

import java.util.concurrent.CompletableFuture;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.cm.AccountConfig;

public class FixAccountConfigRequest extends FixComponent implements PendingRequest {
	
	private static final Logger LOG = LogManager.getLogger(FixAccountConfigRequest.class);
	
	private final String requestId;
	private final AccountSpec accountSpec;
	private final String username;
	private final boolean chameleon;
	/**
	 * No method here completes this future; callers obtain it through getFuture.
	 */
	private final CompletableFuture<AccountConfig> future = new CompletableFuture<>();

	@Override
	public String getRequestId() {
		return requestId;
	}

	public String getUsername() {
		return username;
	}

	public AccountSpec getAcctSpec() {
		return accountSpec;
	}

	public CompletableFuture<AccountConfig> getFuture() {
		return future;
	}

	@Override
	public boolean accepts(final char code) {
		return true;
	}
	
	@Override
	protected Appendable newBuffer() {
	    return new StringBuilder(128);	
	}
	
	public FixAccountConfigRequest(final AccountSpec accountSpec, final String username, boolean chmeleon) {
		this.accountSpec = accountSpec;
		this.username = username;
		this.chameleon = chmeleon;
		this.requestId = makeRequestId("AcctConfig");
	} 
	
    @Override
	public void encode(StringBuilder buf) {
    	FixComponent.putField(buf, 6040, 209); // WsHDR.MsgType
        FixComponent.putField(buf, 6556, requestId); // WsHDR.RequestID
        FixComponent.putField(buf, 1, accountSpec.getAccountId()); // Account
        // The user name (tag 6441) is sent only for chameleon requests; otherwise just the type,
        // request ID and account ID go out.
        if (chameleon) FixComponent.putField(buf, 6441, username);
	}
    
    @Override
	public void encode(StringBuffer out) {
    	LOG.warn("Invalid usage");
	}

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("FixAccountConfigRequest:");

        sb.append(" requestId=");
        sb.append(requestId);

        sb.append(", username=");
        sb.append(username);

        sb.append(", acctSpec=");
        sb.append(accountSpec);

        sb.append(", chameleonRequest=");
        sb.append(chameleon);
        return sb.toString();
    }

}
