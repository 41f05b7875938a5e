package ia.ref;

import jclient.ClientContext;
import jclient.Contract2;

import trader.common.data.DataCallback;

/**
 * Asks the session for the contract of a conid. When the answer is in, {@link #onAllReady} runs
 * and {@link #lookupContract} gives the contract; a failed request goes to
 * {@link #onError(String, Throwable)} instead. The request can be sent again.
 */
public abstract class ContractRequest implements DataCallback {

    private final int conid;
    private final Object owner;
    private volatile Contract2 contract;
    private volatile boolean failed;

    /** A request for the conid made for the owner, which is named in the log. */
    protected ContractRequest(int conid, Object owner) {
        this.conid = conid;
        this.owner = owner;
    }

    public int getConid() {
        return conid;
    }

    public Object getOwner() {
        return owner;
    }

    /** Sends the request to the session's contract service, on any exchange. */
    public void send() {
        failed = false;
        try {
            context().getContractResolver().requestSecDef(conid, null, this);
        } catch (RuntimeException e) {
            failed = true;
            onError("Contract request failed for conid " + conid, e);
        }
    }

    /** The contract that arrived, or the one the session knows for the conid; null if neither. */
    protected Contract2 lookupContract() {
        Contract2 c = contract;
        return c != null ? c : context().getContractRegistry().find(conid);
    }

    /** The contract arrived. */
    @Override
    public void onData(Contract2 contract) {
        this.contract = contract;
    }

    @Override
    public void onError(String message) {
        failed = true;
        onError(message, null);
    }

    /** The request is over: what arrived is ready, unless the request failed. */
    @Override
    public void onComplete() {
        if (!failed) {
            onAllReady();
        }
    }

    /** The answer is in; {@link #lookupContract} gives the contract. */
    public abstract void onAllReady();

    /** The request failed with the message and, if there was one, the exception. */
    protected abstract void onError(String errorMessage, Throwable exception);

    private static ClientContext context() {
        return ClientContext.getInstance();
    }

    @Override
    public String toString() {
        return "ContractRequest[conid=" + conid + ", owner=" + owner + "]";
    }
}
