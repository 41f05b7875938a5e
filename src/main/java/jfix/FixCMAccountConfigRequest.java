/*
 * Requests the CM configuration of one account (message type 257) and carries a CompletableFuture
 * typed for a CMAccountConfig result. It mirrors FixAccountConfigRequest except for the message
 * type, the "CMAcctConfig" ID prefix and the future's result type. Only the StringBuilder overload
 * of encode writes fields; the StringBuffer overload logs a warning and leaves the buffer
 * unchanged.
 */
package jfix;

import jalrotor.def.AccountSpec;

import java.util.concurrent.CompletableFuture;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.cm.CMAccountConfig;

public class FixCMAccountConfigRequest extends FixComponent implements PendingRequest {
	
	private static final Logger LOG = LogManager.getLogger(FixCMAccountConfigRequest.class);
	
	private final String requestId;
	private final AccountSpec accountSpec;
	private final String username;
	private final boolean chameleon;
	/**
	 * No method here completes this future; getFuture hands it to whoever holds the request.
	 */
	private final CompletableFuture<CMAccountConfig> future = new CompletableFuture<>();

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

	public CompletableFuture<CMAccountConfig> getFuture() {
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
	
	public FixCMAccountConfigRequest(final AccountSpec accountSpec, final String username, boolean chmeleon) {
		this.accountSpec = accountSpec;
		this.username = username;
		this.chameleon = chmeleon;
		this.requestId = makeRequestId("CMAcctConfig");
	} 
	
    @Override
	public void encode(StringBuilder buf) {
        FixComponent.putField(buf, 6040, 257); // WsHDR.MsgType
        FixComponent.putField(buf, 6556, requestId); // WsHDR.RequestID
        FixComponent.putField(buf, 1, accountSpec.getAccountId()); // Account
        // Tag 6441 with the user name is added only when the chameleon flag was set at
        // construction.
        if (chameleon) FixComponent.putField(buf, 6441, username);
	}
    
    @Override
	public void encode(StringBuffer out) {
    	LOG.warn("Invalid usage");
	}

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("FixCMAccountConfigRequest:");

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
