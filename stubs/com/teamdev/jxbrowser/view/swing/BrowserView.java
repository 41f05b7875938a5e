// Stand-in for the embedded browser library, which no registry serves: it holds what the program sets
// and tells its observers, but renders and loads nothing.
package com.teamdev.jxbrowser.view.swing;

import javax.swing.JPanel;

import com.teamdev.jxbrowser.browser.Browser;

/** The Swing component a browser is shown in; it stays blank. */
public final class BrowserView extends JPanel {
    private final transient Browser browser;

    private BrowserView(Browser browser) {
        this.browser = browser;
    }

    public static BrowserView newInstance(Browser browser) {
        return new BrowserView(browser);
    }
}
