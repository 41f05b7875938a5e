package veldaren;

import java.awt.Window;

/**
 * Something shown in a window of its own that can give that window.
 */
public interface WindowProvider {

    Window getWindow();
}
