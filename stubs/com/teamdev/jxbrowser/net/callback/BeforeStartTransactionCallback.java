// Stand-in for the embedded browser library, which no registry serves: it holds what the program sets
// and tells its observers, but renders and loads nothing.
package com.teamdev.jxbrowser.net.callback;

import java.util.List;

import com.teamdev.jxbrowser.net.HttpHeader;
import com.teamdev.jxbrowser.net.UrlRequest;

/** Asked before a request's headers are sent: they may be replaced. */
@FunctionalInterface
public interface BeforeStartTransactionCallback {
    Response on(Params params);

    /** The request and the headers it would send. */
    interface Params {
        UrlRequest urlRequest();

        List<HttpHeader> httpHeaders();
    }

    /** The headers to send instead. */
    final class Response {
        private final List<HttpHeader> headers;

        private Response(List<HttpHeader> headers) {
            this.headers = headers;
        }

        public static Response override(List<HttpHeader> headers) {
            return new Response(List.copyOf(headers));
        }
    }
}
