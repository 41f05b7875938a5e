package jclient;

/**
 * The parts of a contract request.
 */
public final class RequestDesc {

    /** Whether only the lead (front month) future is asked for. */
    public enum LeadFuturesOnly { NONE }

    private RequestDesc() {
    }
}
