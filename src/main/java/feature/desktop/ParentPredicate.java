package feature.desktop;

import java.awt.Rectangle;

import belvalio.InternalFrameConfiguration;

import feature.tabs.TabHost;

import twslaunch.desktop.SnapType;

/**
 * A desktop frame whose placement FrameSettings copies: bounds, maximized and snap state, tabs
 * and configuration.
 */
public interface ParentPredicate {

    Rectangle getBounds();

    boolean isMaximized();

    SnapType getSnapType();

    /** The tab host of the frame, or null when it holds no tabs. */
    TabHost getTabs();

    /** The configuration of the frame, or null when it has none. */
    InternalFrameConfiguration getConfiguration();
}
