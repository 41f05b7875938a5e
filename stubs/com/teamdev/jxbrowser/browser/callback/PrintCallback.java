// Stand-in for the embedded browser library, which no registry serves: it holds what the program sets
// and tells its observers, but renders and loads nothing.
package com.teamdev.jxbrowser.browser.callback;

/** Asked when a page wants to print. */
@FunctionalInterface
public interface PrintCallback {
    void on(Params params, Action action);

    /** The print request. */
    interface Params {
    }

    /** What to do with the print request. */
    interface Action {
        void showPrintPreview();
    }
}
