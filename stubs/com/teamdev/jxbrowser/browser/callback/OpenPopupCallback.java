// Stand-in for the embedded browser library, which no registry serves: it holds what the program sets
// and tells its observers, but renders and loads nothing.
package com.teamdev.jxbrowser.browser.callback;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.ui.Rect;

/** Asked to show a popup that was created. */
@FunctionalInterface
public interface OpenPopupCallback {
    Response on(Params params);

    /** The popup's browser and where it asks to be shown. */
    interface Params {
        Browser popupBrowser();

        Rect initialBounds();
    }

    /** The popup is shown by the callback. */
    final class Response {
        private Response() {
        }

        public static Response proceed() {
            return new Response();
        }
    }
}
