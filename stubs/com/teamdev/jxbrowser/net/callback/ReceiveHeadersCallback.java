// Stand-in for the embedded browser library, which no registry serves: it holds what the program sets
// and tells its observers, but renders and loads nothing.
package com.teamdev.jxbrowser.net.callback;

import java.util.List;

import com.teamdev.jxbrowser.net.HttpHeader;
import com.teamdev.jxbrowser.net.MimeType;

/** Asked when a response's headers arrive. */
@FunctionalInterface
public interface ReceiveHeadersCallback {
    Response on(Params params);

    /** The response's status, type and headers. */
    interface Params {
        int responseCode();

        MimeType mimeType();

        List<HttpHeader> httpHeaders();
    }

    /** The response is taken as it is. */
    final class Response {
        private Response() {
        }

        public static Response proceed() {
            return new Response();
        }
    }
}
