// Stand-in for the embedded browser library, which no registry serves: it holds what the program sets
// and tells its observers, but renders and loads nothing.
package com.teamdev.jxbrowser.browser.callback;

import com.teamdev.jxbrowser.frame.Frame;

/** Asked before a frame's scripts run, so the program can add its own objects. */
@FunctionalInterface
public interface InjectJsCallback {
    Response on(Params params);

    /** The frame about to run scripts. */
    interface Params {
        Frame frame();
    }

    /** The frame goes on loading. */
    final class Response {
        private Response() {
        }

        public static Response proceed() {
            return new Response();
        }
    }
}
