package jclient;

import java.awt.Component;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.Window;

/**
 * The titles of the pages shown: the current one is that of the page in front of the active window.
 */
public class PageTitles {

    /** The title of the selected page of the active window, else the window's title, else "". */
    public String getCurrent() {
        Window w = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
        if (w instanceof Window2) {
            // A tab names itself by its title.
            Component page = ((Window2) w).getSelectedPage();
            if (page != null && page.getName() != null) {
                return page.getName();
            }
        }
        String title = w instanceof Frame ? ((Frame) w).getTitle() : null;
        return title != null ? title : "";
    }
}
