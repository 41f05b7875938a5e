// Stand-in for the embedded browser library, which no registry serves: it holds what the program sets
// and tells its observers, but renders and loads nothing.
package com.teamdev.jxbrowser.browser.event;

import com.teamdev.jxbrowser.ui.Rect;

/** The page asked for its window to move or resize. */
public final class UpdateBoundsRequested {
    private final Rect bounds;

    public UpdateBoundsRequested(Rect bounds) {
        this.bounds = bounds;
    }

    public Rect bounds() {
        return bounds;
    }
}
