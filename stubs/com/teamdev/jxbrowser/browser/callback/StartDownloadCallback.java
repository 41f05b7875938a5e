// Stand-in for the embedded browser library, which no registry serves: it holds what the program sets
// and tells its observers, but renders and loads nothing.
package com.teamdev.jxbrowser.browser.callback;

import java.nio.file.Path;

/** Asked when a page starts a download. */
@FunctionalInterface
public interface StartDownloadCallback {
    void on(Params params, Action action);

    /** The download asked for. */
    interface Params {
    }

    /** Where the download goes. */
    interface Action {
        void download(Path target);

        void cancel();
    }
}
