package pelbetec.selection;

import trader.common.hotkey.HotkeyHandler2;

/**
 * Source of the selections hotkeys act on: a table, a chart or a window. It names its context and
 * the handler that runs its keys.
 */
public interface HotkeySelection
{
    /** A provider with nothing selected. */
    HotkeySelection NONE = new DefaultHotkeySelection( null, Context.UNKNOWN );
    HotkeySelection DEFAULT = NONE;

    Context getContext();

    HotkeyHandler2 getHandler();

    /** What hotkeys resolve against: the current selections. */
    HotkeySelection2[] getBindings();

    default HotkeySelection2[] getSelectors()
    {
        return getBindings();
    }

    default SelectionGroup currentGroup()
    {
        HotkeySelection2[] bindings = getBindings();
        return new SelectionGroup( bindings, getContext(), bindings );
    }

    default SelectionFlags getFlags()
    {
        return null;
    }

    void addListener( SelectionListener listener );

    void removeListener( SelectionListener listener );
}
