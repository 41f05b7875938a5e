/*
 * Holds one on-demand request: its id, query string, HTTP method, response type and priority, all
 * fixed at construction, plus a lifecycle state that starts at Init. The state sits in an
 * AtomicReference so the sending side and a canceller can change it with atomic swaps. Only
 * classes in this package get the reference itself; everyone else sees the state only through
 * isCanceled.
 */
package bravania;

import com.ib.jolt.util.DontObfuscate;

import java.util.concurrent.atomic.AtomicReference;

@DontObfuscate
public class OnDemandQuery {

    private final long queryID;
    private final String queryStr;
    private final OdmRequestRegisterITF$ResponseType responseType;
    private final OdmRequestRegisterITF$HttpRequestMethod requestMethod;
    private final boolean priority;
    /**
     * Shared with RequestController, which swaps it to Canceled with getAndSet and may restore the
     * earlier value.
     */
    private AtomicReference<OdRiskServiceControlIf$RequestState> stateRef = new AtomicReference<>( OdRiskServiceControlIf$RequestState.Init);

    public long getQueryID() {
        return queryID;
    }

    public String getQueryStr() {
        return queryStr;
    }

    public OdmRequestRegisterITF$ResponseType responseType() {
        return responseType;
    }

    /** @return the HTTP method used for the request. */
    public OdmRequestRegisterITF$HttpRequestMethod getRequestMethod() {
        return requestMethod;
    }

    /**
     * True only for Canceled; Failed and Done both return false.
     */
    public boolean isCanceled() {
        return stateRef.get() == OdRiskServiceControlIf$RequestState.Canceled;
    }

    /**
     * Package-private, so only classes in bravania can change the state.
     */
    AtomicReference<OdRiskServiceControlIf$RequestState> getStateRef() {
        return stateRef;
    }
    
    public boolean isPriority() {
        return priority;
    }

    public OnDemandQuery( long queryID, OdmRequestRegisterITF$HttpRequestMethod requestMethod, String queryStr, OdmRequestRegisterITF$ResponseType responseType,  boolean priority) {
        this.queryID = queryID;
        this.queryStr = queryStr;
        this.responseType = responseType;
        this.requestMethod = requestMethod;
        this.priority = priority;
    }

}
