package solleza.xml;

/**
 * A response of the historical data server to a query: the id of the request it answers and the
 * error text when the query failed (null on success).
 */
public class QueryResponse {

    private String requestId;
    private String error;

    public QueryResponse() {
    }

    public QueryResponse(String requestId) {
        this.requestId = requestId;
    }

    /** The id of the request this response answers. */
    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /** The error the server reported, or null when the query succeeded. */
    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    /** True when the server reported an error. */
    public boolean isError() {
        return error != null && !error.isEmpty();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + requestId + (isError() ? ", error=" + error : "") + "]";
    }
}
