// Stand-in for the embedded browser library, which no registry serves: it holds what the program sets
// and tells its observers, but renders and loads nothing.
package com.teamdev.jxbrowser.browser;

import java.util.Optional;

import com.teamdev.jxbrowser.browser.event.BrowserClosed;
import com.teamdev.jxbrowser.engine.Engine;
import com.teamdev.jxbrowser.event.Observable;
import com.teamdev.jxbrowser.frame.Frame;
import com.teamdev.jxbrowser.navigation.Navigation;

/** One browser: its callbacks, its navigation and its main frame. */
public final class Browser extends Observable {
    private final Engine engine;
    private final Navigation navigation = new Navigation();
    private final Frame mainFrame = new Frame();
    private volatile boolean closed;

    public Browser(Engine engine) {
        this.engine = engine;
        engine.opened(this);
    }

    public Engine engine() {
        return engine;
    }

    public Navigation navigation() {
        return navigation;
    }

    /** The main frame, while the browser is open. */
    public Optional<Frame> mainFrame() {
        return closed ? Optional.empty() : Optional.of(mainFrame);
    }

    public boolean isClosed() {
        return closed;
    }

    /** Closes the browser once and tells its observers. */
    public void close() {
        if (closed) {
            return;
        }
        closed = true;
        engine.closed(this);
        fire(BrowserClosed.class, new BrowserClosed(this));
    }
}
