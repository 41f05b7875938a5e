// Stand-in for the embedded browser library, which no registry serves: it holds what the program sets
// and tells its observers, but renders and loads nothing.
package com.teamdev.jxbrowser.net;

/** A request the browser makes. */
public interface UrlRequest {
    String url();

    String method();
}
