package jfix;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Asks for one away rule by id. Each instance gets its own "ARR." request id.
 */
public class FixAwayRuleRequest extends FixComponent {
	
	// Logger
	private static final Logger LOG = LogManager.getLogger(FixAwayRuleRequest.class);
	
	private final String requestId;		// Request ID 
	private final String awayRuleId;	// Away config rule

	/**
	 * Constructor.
	 * 
	 * @param m_awayRuleId the m_awayRuleId to set.
	 */
	public FixAwayRuleRequest(String m_awayRuleId) {
		this.awayRuleId = m_awayRuleId;
		this.requestId = "ARR." + newId();
		// Logs at info level on every construction, not when the request is sent.
		LOG.info( "FixAwayRuleRequest: m_awayRuleId={}, m_requestId={}"
				, awayRuleId, requestId );
	}
	
	/**
	 * Encodes the Request.
	 * 
	 * @param buf the String buffer to write to.
	 */
	public void encode(StringBuffer buf) {
		FixComponent.putField(buf, 6040, 149);			// WsHDR.MsgType
		FixComponent.putField(buf, 6556, requestId);	// RequestId
		FixComponent.putField(buf, 8055, awayRuleId);	// AwayRule
	}
	
	/**
	 * 
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append( "FixAwayRuleRequest: " );
		sb.append( "m_awayRuleId=" ).append( awayRuleId );
		sb.append( ", m_requestId=" ).append( requestId );
		return sb.toString();
	}
	
}
