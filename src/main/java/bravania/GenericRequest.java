package bravania;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Describes one kind of on-demand query: where it goes, how its answer is delivered and whether it
 * jumps the queue. {@link #register} wraps it for the transporter together with the query name and
 * parameters of a single call.
 * <p>
 * The base location may be empty; the built query is then relative and the transporter appends it
 * to the service location.
 */
public class GenericRequest {

    private final String baseUrl;
    private final OdmRequestRegisterITF$ResponseType responseType;
    private final boolean priority;

    public GenericRequest( String baseUrl, OdmRequestRegisterITF$ResponseType responseType, boolean priority) {
        this.baseUrl = baseUrl == null ? "" : baseUrl;
        this.responseType = responseType == null ? OdmRequestRegisterITF$ResponseType.String : responseType;
        this.priority = priority;
    }

    /** A normal-priority request answered as text. */
    public GenericRequest( String baseUrl) {
        this( baseUrl, OdmRequestRegisterITF$ResponseType.String, false);
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public OdmRequestRegisterITF$ResponseType responseType() {
        return responseType;
    }

    public boolean isPriority() {
        return priority;
    }

    /**
     * The base location, the query name and the parameters as a URL query string. Names and values
     * are URL-encoded; parameters with a null name or value are left out. A slash is put between the
     * base and the query name when neither has one.
     */
    public String getAbsoluteURL( String queryName, Map params) {
        StringBuilder url = new StringBuilder( baseUrl);
        String query = queryName == null ? "" : queryName;
        if ( url.length() > 0 && !query.isEmpty()
                && url.charAt( url.length() - 1) != '/' && !query.startsWith( "/") && !query.startsWith( "?")) {
            url.append( '/');
        }
        url.append( query);
        if ( params != null && !params.isEmpty()) {
            char separator = url.indexOf( "?") >= 0 ? '&' : '?';
            for ( Object item : params.entrySet()) {
                Map.Entry entry = (Map.Entry) item;
                if ( entry.getKey() == null || entry.getValue() == null) {
                    continue;
                }
                url.append( separator)
                   .append( encode( entry.getKey().toString()))
                   .append( '=')
                   .append( encode( entry.getValue().toString()));
                separator = '&';
            }
        }
        return url.toString();
    }

    /**
     * One call of this request: when the transporter asks for the query, the observer is
     * registered with the dispatcher under the request id it assigned.
     */
    public OdmRequestRegisterITF register( ObserverDispatcher dispatcher, OdmTransporterObserverITF observer,
                                           String queryName, Map params) {
        return new RegisteredRequest( this, dispatcher, observer, queryName, params);
    }

    private static String encode( String text) {
        return URLEncoder.encode( text, StandardCharsets.UTF_8);
    }

    @Override
    public String toString() {
        return "GenericRequest[" + baseUrl + ", " + responseType + (priority ? ", priority]" : "]");
    }
}
