package pelbetec;

import pelbetec.selection.HotkeySelection;
import pelbetec.selection.HotkeySelection2;
import pelbetec.selection.SelectionSource;

import trader.common.hotkey.HotkeyHandler2;

/**
 * Acts on what a hotkey selected. The two hooks call each other, so an implementation overrides
 * the one that suits it: the one taking the source of the selection, or the one taking the
 * selections themselves.
 */
public interface SelectionHandler {

    /** Acts on the selections of the source. */
    default void handle(HotkeyHandler2 handler, SelectionSource source) throws ActionException {
        handle(handler, source.getSelections(HotkeySelection.NONE));
    }

    /** Acts on the selections. */
    default void handle(HotkeyHandler2 handler, HotkeySelection2[] selections) throws ActionException {
        handle(handler, (SelectionSource) mode -> selections);
    }
}
