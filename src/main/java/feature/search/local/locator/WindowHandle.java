package feature.search.local.locator;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import feature.search.ExcludeItem;
import feature.search.SearchTarget;
import feature.search.recorder.RecorderUtil;

import jclient.ClientContext;

/**
 * A recorded application window, known by its window id and key. It holds no window itself: the
 * window is looked up among the open ones each time it is asked for.
 */
public class WindowHandle extends ExcludeItem implements SearchTarget {
    private final WindowId windowId;

    public WindowHandle(WindowId windowId, String key) {
        super(key, null, null, null);
        this.windowId = windowId;
    }

    public WindowId getWindowId() {
        return windowId;
    }

    /** The key the window is found by. */
    public String getKey() {
        return getName();
    }

    /**
     * The open window of the handle: the session's main window for the main trading window,
     * otherwise the first showing window whose name or title normalises to the key. Null when
     * none is open.
     */
    @Override
    public Component getComponent() {
        if (windowId == WindowId.MAIN_TRADING_WINDOW && ClientContext.hasInstance()) {
            Window main = ClientContext.getMainWindow();
            if (main != null) {
                return main;
            }
        }
        String tag = RecorderUtil.normalizeTag(getKey());
        if (tag.isEmpty()) {
            return null;
        }
        for (Window window : Window.getWindows()) {
            if (window.isShowing()
                    && (tag.equals(RecorderUtil.normalizeTag(window.getName()))
                        || tag.equals(RecorderUtil.normalizeTag(titleOf(window))))) {
                return window;
            }
        }
        return null;
    }

    private static String titleOf(Window window) {
        if (window instanceof Frame) {
            return ((Frame) window).getTitle();
        }
        if (window instanceof Dialog) {
            return ((Dialog) window).getTitle();
        }
        return null;
    }
}
