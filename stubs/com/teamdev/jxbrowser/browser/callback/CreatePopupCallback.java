// Stand-in for the embedded browser library, which no registry serves: it holds what the program sets
// and tells its observers, but renders and loads nothing.
package com.teamdev.jxbrowser.browser.callback;

/** Asked before a page opens a popup: create it or suppress it. */
@FunctionalInterface
public interface CreatePopupCallback {
    Response on(Params params);

    /** The popup asked for. */
    interface Params {
        String targetUrl();
    }

    /** Whether the popup is created. */
    final class Response {
        private final boolean create;

        private Response(boolean create) {
            this.create = create;
        }

        public static Response create() {
            return new Response(true);
        }

        public static Response suppress() {
            return new Response(false);
        }
    }
}
