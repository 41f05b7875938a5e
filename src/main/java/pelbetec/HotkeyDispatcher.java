package pelbetec;

import jclient.ClientContext;

/** Runs hotkey actions on the targets pages and tables pass them. */
public final class HotkeyDispatcher
{
    private HotkeyDispatcher()
    {
    }

    /** Runs the action on the target's component, as a hotkey run without a key. */
    public static void dispatch( HotkeyAction action, HotkeyTarget target )
    {
        if ( action == null )
        {
            return;
        }
        action.run( ClientContext.instance(), target == null ? null : target.getComponent(), null );
    }
}
