package feature.desktop;

import java.awt.Window;

/**
 * The top window a desktop host lives in, with the tags its layout is saved under.
 */
public interface HostFrame {

    Window getWindow();

    /** The main tag of the window in saved layouts. */
    String windowTag();

    /** The second tag of the window in saved layouts; null when it has none. */
    String windowTagSecondary();
}
