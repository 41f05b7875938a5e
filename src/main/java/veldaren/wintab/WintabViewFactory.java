package veldaren.wintab;

import java.awt.BorderLayout;

import javax.swing.JComponent;

import veldaren.plaf.ThemedPanel;

/**
 * Makes the components that hold a wintab view in its tab.
 */
public final class WintabViewFactory {

    private WintabViewFactory() {
    }

    /** A new focusable holder for a view, laid out so the view fills it. */
    public static JComponent createView() {
        JComponent holder = new ThemedPanel(new BorderLayout());
        holder.setFocusable(true);
        return holder;
    }
}
