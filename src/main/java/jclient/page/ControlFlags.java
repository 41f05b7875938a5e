package jclient.page;

import pelbetec.HotkeyAction;

/**
 * A page a toolbar button opens: the button runs the page's action.
 */
public interface ControlFlags {

    /** The action that opens the page. */
    HotkeyAction getActionId();
}
