package jclient;

import java.awt.Window;

/**
 * Gives the window menus and choosers are shown over: the frame's window, or the main window when
 * the frame has none.
 */
public class FrameProvider {

    private final AlgoFrame frame;

    public FrameProvider(AlgoFrame frame) {
        this.frame = frame;
    }

    public Window getFrame() {
        Window window = frame != null ? frame.getFrame() : null;
        return window != null ? window : ClientContext.mainWindow();
    }
}
