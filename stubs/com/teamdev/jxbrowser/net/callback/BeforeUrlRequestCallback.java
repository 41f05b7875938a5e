// Stand-in for the embedded browser library, which no registry serves: it holds what the program sets
// and tells its observers, but renders and loads nothing.
package com.teamdev.jxbrowser.net.callback;

import com.teamdev.jxbrowser.net.UrlRequest;

/** Asked before a request is made: let it go or cancel it. */
@FunctionalInterface
public interface BeforeUrlRequestCallback {
    Response on(Params params);

    /** The request about to be made. */
    interface Params {
        UrlRequest urlRequest();
    }

    /** Whether the request is made. */
    final class Response {
        private final boolean proceed;

        private Response(boolean proceed) {
            this.proceed = proceed;
        }

        public static Response proceed() {
            return new Response(true);
        }

        public static Response cancel() {
            return new Response(false);
        }
    }
}
