package veldaren.sidecar;

import java.awt.Window;

/**
 * A window shown beside another one (a sidecar): focus moving into it still counts as focus in
 * the window it belongs to.
 */
public interface SidecarWindow
{
    /** The window the sidecar sits beside. */
    Window getAnchorWindow();
}
