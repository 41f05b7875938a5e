// Stand-in for the embedded browser library, which no registry serves: it holds what the program sets
// and tells its observers, but renders and loads nothing.
package com.teamdev.jxbrowser.navigation.callback;

/** Asked before a navigation starts: start it or ignore it. */
@FunctionalInterface
public interface StartNavigationCallback {
    Response on(Params params);

    /** The navigation asked for. */
    interface Params {
        String url();
    }

    /** Whether the navigation goes ahead. */
    final class Response {
        private final boolean start;

        private Response(boolean start) {
            this.start = start;
        }

        public static Response start() {
            return new Response(true);
        }

        public static Response ignore() {
            return new Response(false);
        }

        public boolean isStart() {
            return start;
        }
    }
}
