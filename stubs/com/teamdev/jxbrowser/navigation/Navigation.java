// Stand-in for the embedded browser library, which no registry serves: it holds what the program sets
// and tells its observers, but renders and loads nothing.
package com.teamdev.jxbrowser.navigation;

import java.time.Duration;

import com.teamdev.jxbrowser.event.Observable;
import com.teamdev.jxbrowser.navigation.callback.StartNavigationCallback;

/** The browser's navigation: asks the start callback, then holds the URL it went to. */
public final class Navigation extends Observable {
    private volatile String currentUrl;

    /** Goes to the URL unless the start callback ignores it; nothing is fetched. */
    public void loadUrlAndWait(LoadUrlParams params, Duration timeout) {
        String url = params.url();
        boolean start = get(StartNavigationCallback.class)
                .map(callback -> callback.on(() -> url).isStart())
                .orElse(true);
        if (start) {
            currentUrl = url;
        }
    }

    /** Stops at the page reached: the URL that was being loaded is dropped. */
    public void stop() {
        currentUrl = null;
    }
}
