package veldaren;

import java.awt.Frame;
import java.awt.Window;

import javax.swing.JMenuItem;

/**
 * A menu item standing for an open window: its text is the window's label with a suffix, and
 * choosing it brings the window to the front.
 */
public class WindowMenuItem extends JMenuItem {

    private final Window window;
    private final String title;

    public WindowMenuItem(Window window, String title) {
        this.window = window;
        this.title = title;
        setText(getLabel());
        addActionListener(e -> bringToFront());
    }

    /** The window's title as the item shows it. */
    public String getLabel() {
        String suffix = getTitleSuffix();
        return suffix == null || suffix.isEmpty() ? title : title + " " + suffix;
    }

    /** The title the item was made with, without a suffix. */
    public String getBaseTitle() {
        return title;
    }

    /** Text shown after the title, e.g. the symbol the window is for; empty for none. */
    protected String getTitleSuffix() {
        return "";
    }

    private void bringToFront() {
        if (window instanceof Frame && (((Frame) window).getExtendedState() & Frame.ICONIFIED) != 0) {
            ((Frame) window).setExtendedState(((Frame) window).getExtendedState() & ~Frame.ICONIFIED);
        }
        window.setVisible(true);
        window.toFront();
        window.requestFocus();
    }
}
