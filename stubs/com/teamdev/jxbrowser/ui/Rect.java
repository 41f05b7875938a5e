// Stand-in for the embedded browser library, which no registry serves: it holds what the program sets
// and tells its observers, but renders and loads nothing.
package com.teamdev.jxbrowser.ui;

/** A place and a size on the screen. */
public final class Rect {
    private final Point origin;
    private final Size size;

    public Rect(Point origin, Size size) {
        this.origin = origin;
        this.size = size;
    }

    public Point origin() {
        return origin;
    }

    public Size size() {
        return size;
    }
}
