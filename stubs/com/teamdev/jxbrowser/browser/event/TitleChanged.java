// Stand-in for the embedded browser library, which no registry serves: it holds what the program sets
// and tells its observers, but renders and loads nothing.
package com.teamdev.jxbrowser.browser.event;

/** The page's title changed. */
public final class TitleChanged {
    private final String title;

    public TitleChanged(String title) {
        this.title = title;
    }

    public String title() {
        return title;
    }
}
