package jclient.page;

import java.awt.Component;
import java.awt.Window;

import javax.swing.SwingUtilities;

import jclient.BlotterComponent;

/**
 * What a page reaches through the window it is shown in: the window itself, whether it is shown,
 * and bringing it to the front.
 */
public class PageSupport {
    private final BlotterComponent page;

    public PageSupport(BlotterComponent page) {
        this.page = page;
    }

    public BlotterComponent getPage() {
        return page;
    }

    /** The window the page is shown in; null while it is not shown. */
    public Window getWindow() {
        Component c = page.getComponent();
        return c == null ? null : SwingUtilities.getWindowAncestor(c);
    }

    /** True while the page is on the screen. */
    public boolean isShowing() {
        Component c = page.getComponent();
        return c != null && c.isShowing();
    }

    /** Brings the page's window to the front. */
    public void toFront() {
        Window w = getWindow();
        if (w != null) {
            w.toFront();
        }
    }
}
