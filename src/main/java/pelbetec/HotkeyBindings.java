package pelbetec;

/**
 * The key bindings of a hotkey manager, looked up by the action they run.
 */
public class HotkeyBindings
{
    private final HotkeyMgr manager;

    public HotkeyBindings( HotkeyMgr manager )
    {
        this.manager = manager;
    }

    /** The first hotkey bound to an action of the class, or null when none is. */
    public Hotkey find( Class<? extends HotkeyAction> actionClass )
    {
        return manager == null ? null : manager.find( actionClass );
    }
}
