// Stand-in for the embedded browser library, which no registry serves: it holds what the program sets
// and tells its observers, but renders and loads nothing.
package com.teamdev.jxbrowser.zoom;

/** The zoom levels a page can be shown at, by percent. */
public enum ZoomLevel {
    P_50, P_67, P_75, P_80, P_90, P_100, P_110, P_125
}
