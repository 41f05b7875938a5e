package jclient.action;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

/**
 * The window an action was started from: the tab container when there is one, else the fallback
 * window (the main window). The action is named after it.
 */
public class ActionSource {

    private final Window container;
    private final Window fallback;

    public ActionSource(Window container, Window fallback) {
        this.container = container;
        this.fallback = fallback;
    }

    /** The window the action acts in. */
    public Window getWindow() {
        return container != null ? container : fallback;
    }

    /** The title of the source window, or "" without one. */
    public String getName() {
        Window w = getWindow();
        String title = w instanceof Frame ? ((Frame) w).getTitle() : w instanceof Dialog ? ((Dialog) w).getTitle() : null;
        return title != null ? title : "";
    }
}
