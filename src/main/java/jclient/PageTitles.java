package jclient;

import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.Window;

import trader.tab.ActivatableContainer;
import trader.tab.Tab;

/**
 * The titles of the pages shown: the current one is that of the page in front of the active window.
 */
public class PageTitles {

    /** The title of the selected page of the active window, else the window's title, else "". */
    public String getCurrent() {
        Window w = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
        if (w instanceof ActivatableContainer) {
            Tab tab = ((ActivatableContainer) w).getSelectedTab();
            if (tab != null) {
                return tab.getTitle();
            }
        }
        String title = w instanceof Frame ? ((Frame) w).getTitle() : null;
        return title != null ? title : "";
    }
}
