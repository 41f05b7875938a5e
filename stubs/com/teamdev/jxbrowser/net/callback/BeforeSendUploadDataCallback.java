// Stand-in for the embedded browser library, which no registry serves: it holds what the program sets
// and tells its observers, but renders and loads nothing.
package com.teamdev.jxbrowser.net.callback;

import java.util.List;

import com.teamdev.jxbrowser.net.HttpHeader;
import com.teamdev.jxbrowser.net.UploadData;
import com.teamdev.jxbrowser.net.UrlRequest;

/** Asked before a request's data is sent. */
@FunctionalInterface
public interface BeforeSendUploadDataCallback {
    Response on(Params params);

    /** The request, its headers and the data it sends. */
    interface Params {
        UrlRequest urlRequest();

        List<HttpHeader> httpHeaders();

        UploadData uploadData();
    }

    /** The data is sent as it is. */
    final class Response {
        private Response() {
        }

        public static Response proceed() {
            return new Response();
        }
    }
}
