package pelbetec;

import pelbetec.selection.DefaultHotkeySelection;
import pelbetec.selection.HotkeySelection;

import trader.common.hotkey.HotkeyHandler2;

/** A window or panel whose keys are run by a hotkey handler. */
public interface HotkeyComponent
{
    HotkeyHandler2 getHotkeyHandler();

    /** Where the component's selections come from; by default its handler's context. */
    default HotkeySelection getSelectionProvider()
    {
        HotkeyHandler2 handler = getHotkeyHandler();
        return new DefaultHotkeySelection( handler, handler == null ? null : handler.getSelectionContext() );
    }
}
