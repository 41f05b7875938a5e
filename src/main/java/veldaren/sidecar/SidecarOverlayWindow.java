/*
 * An always-on-top window that never takes keyboard focus, owned by a parent window and holding a
 * WindowShadow reference; on macOS it also switches off the root pane's native window shadow.
 */
package veldaren.sidecar;

import java.awt.Window;

import javax.swing.JWindow;

import feature.search.recorder.SearchRecorder;
import jutils.StringUtils;
import twslaunch.veldaren.Flags;

class SidecarOverlayWindow extends JWindow implements SearchRecorder, Flags {
    final WindowShadow owner;
    public SidecarOverlayWindow(WindowShadow owner, Window window) {
        super(window);
        this.owner = owner;

        setFocusable(false);
        setFocusableWindowState(false);
        setAlwaysOnTop(true);
        if( StringUtils.isMac() ) getRootPane().putClientProperty("Window.shadow", false);
    }
}
