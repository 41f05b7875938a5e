// Stand-in for the embedded browser library, which no registry serves: it holds what the program sets
// and tells its observers, but renders and loads nothing.
package com.teamdev.jxbrowser.engine;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.net.Network;

/** The engine behind the browsers: their network and the list of those still open. */
public final class Engine {
    private final Network network = new Network();
    private final List<Browser> browsers = new CopyOnWriteArrayList<>();

    public Network network() {
        return network;
    }

    public List<Browser> browsers() {
        return List.copyOf(browsers);
    }

    /** Called by a browser as it opens. */
    public void opened(Browser browser) {
        browsers.add(browser);
    }

    /** Called by a browser as it closes. */
    public void closed(Browser browser) {
        browsers.remove(browser);
    }
}
