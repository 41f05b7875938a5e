// Stand-in for the embedded browser library, which no registry serves: it holds what the program sets
// and tells its observers, but renders and loads nothing.
package com.teamdev.jxbrowser.view.swing.internal;

import java.awt.Dimension;

import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.ui.Size;

/** Turns the library's points and sizes into the toolkit's. */
public final class ToolkitConverters {

    private ToolkitConverters() {
    }

    public static java.awt.Point toPoint(Point point) {
        return new java.awt.Point(point.x(), point.y());
    }

    public static Dimension toDimension(Size size) {
        return new Dimension(size.width(), size.height());
    }
}
