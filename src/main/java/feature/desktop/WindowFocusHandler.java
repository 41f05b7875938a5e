package feature.desktop;

import java.awt.event.WindowEvent;

/** Told when a desktop window gains or loses the focus. */
public interface WindowFocusHandler {
    void windowGainedFocus(WindowEvent e);

    void windowLostFocus(WindowEvent e);
}
