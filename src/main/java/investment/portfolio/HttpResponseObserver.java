/*
 * Strips the HTTP envelope from a raw transport reply and forwards only the XML body to the
 * wrapped observer. A reply that is blank, has a non-200 status line, or has neither an XML
 * declaration nor a Result element goes through onRequestRejected instead, which passes the id and
 * reason to the same delegate.
 */
package investment.portfolio;

import com.ib.jolt.util.Strings;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import bravania.OdmTransporterObserverITF;

public class HttpResponseObserver implements OdmTransporterObserverITF {

    public static final String EMPTY_RESPONSE = "empty response";
    public static final String NO_VALID_CONTENT = "no valid content found";

    private static final String STATUS_OK = "200 OK";
    /**
     * Anchored at the start of the whole trimmed text, and group 1 takes the code plus the rest of
     * that line, so "HTTP/1.1 200 OK\r\n..." yields "200 OK\r", which still starts with "200 OK".
     */
    private static final Pattern HTTP_STATUS_PATTERN = Pattern.compile("^HTTP/\\d*\\.\\d* (\\d\\d\\d[^\n]*)", Pattern.DOTALL);

    private final OdmTransporterObserverITF delegate;

    public HttpResponseObserver(OdmTransporterObserverITF delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onResponseReady(long reqId, String httpReponse) {
        if (Strings.isWhitespace(httpReponse)) {
            onRequestRejected(reqId, EMPTY_RESPONSE);
            return;
        }

        // Trimming lets the anchored pattern match a reply that begins with blank lines.
        httpReponse = httpReponse.trim();

        String httpStatus = null;
        boolean validResponse = false;
        boolean httpResponseParsed = false;
        int xmlStartIndex = -1;
        final Matcher matcher = HTTP_STATUS_PATTERN.matcher(httpReponse);
        if (httpResponseParsed = matcher.find()) {
            httpStatus = matcher.group(1);
            if (httpStatus!=null) {
                if (validResponse = httpStatus.startsWith(STATUS_OK)) {
                    xmlStartIndex = httpReponse.indexOf("<?xml");
                } else {
                    // The status text itself becomes the reject reason, e.g. "404 Not Found".
                    onRequestRejected(reqId, httpStatus);
                    return;
                }
            } else {
                onRequestRejected(reqId, httpStatus);
                return;
            }
        }

        // Without a status line, the whole text is searched for an XML declaration.
        if (!httpResponseParsed) {
            xmlStartIndex = httpReponse.indexOf("<?xml");
        }

        // Falls back to a bare Result element whether or not a 200 status line was seen.
        if (xmlStartIndex < 0) {
            xmlStartIndex = httpReponse.indexOf("<Result ");
        }

        validResponse = xmlStartIndex >= 0;
        if (!validResponse) {
            onRequestRejected(reqId, NO_VALID_CONTENT);
            return;
        }

        final String xml = httpReponse.substring(xmlStartIndex);
        delegate.onResponseReady(reqId, xml);
    }

    @Override
    public void onRequestRejected(long requestId, String errorMessage) {
        delegate.onRequestRejected(requestId, errorMessage);
    }
}
