package trader.tab;

import pelbetec.selection.HotkeySelection;

/**
 * Knows the content in front: the selection of the page that last took the focus, which hotkeys
 * and tabs without a selection of their own act on.
 */
public class ContentFactory {

    private volatile HotkeySelection current = HotkeySelection.NONE;

    /** The selection of the content in front; NONE while nothing took the focus. */
    public HotkeySelection current() {
        return current;
    }

    /** Called when a content comes to the front with its selection. */
    public void setCurrent(HotkeySelection selection) {
        current = selection == null ? HotkeySelection.NONE : selection;
    }
}
