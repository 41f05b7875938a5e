package veldaren.sidecar;

import java.awt.Window;

/**
 * Sidecar anchored to a whole window: the target is the window's area at its screen position.
 */
public class WindowSidecarStrategy extends ComponentSidecarStrategy {

    public WindowSidecarStrategy(Window window) {
        super(window, window);
    }
}
