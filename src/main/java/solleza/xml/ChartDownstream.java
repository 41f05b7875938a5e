package solleza.xml;

/**
 * The answers of one query to the chart data server as they come down to the client: the query
 * they answer, known by its request id.
 */
public class ChartDownstream {

    private final Query query;

    public ChartDownstream(Query query) {
        this.query = query;
    }

    /** The query the answers are for. */
    public Query getQuery() {
        return query;
    }

    @Override
    public String toString() {
        return "downstream[" + (query == null ? "" : query.getRequestId()) + "]";
    }
}
