package jclient;

import java.awt.Window;

/**
 * A window whose place and content the session saves and restores, known by its tag.
 */
public interface ManagedWindow {

    /** The tag the window's saved settings are kept under. */
    String windowTag();

    /** The window itself, when it is one. */
    default Window asWindow() {
        return this instanceof Window ? (Window) this : null;
    }
}
