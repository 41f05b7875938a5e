package jfa.allocations.tool.win;

import java.awt.Component;
import java.util.List;

import trader.action.ActionException;
import trader.common.hotkey.HotkeyHandler;

/**
 * A panel the allocation tool can be opened from: it gives the tool's options and hotkeys, and
 * makes its order ready before the tool reads it.
 */
public interface AllocationToolHost {

    AllocationToolOptions getAllocationOptions();

    /** The components that take the focus back when the tool closes. */
    List<Component> getFocusComponents();

    HotkeyHandler getHotkeyHandler();

    /** Completes the order being entered; throws when it cannot be allocated yet. */
    void ensureReady() throws ActionException;
}
