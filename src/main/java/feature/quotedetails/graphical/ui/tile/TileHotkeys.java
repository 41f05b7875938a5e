/*
 * Exposes the tile's selection key as a hotkey selection in the quote-details context.
 * getSelectionGroup puts that key in as both the single primary and the single secondary
 * selection, and the primary and secondary getters read from it. The class has no handler or flags
 * and ignores listener registration.
 */
package feature.quotedetails.graphical.ui.tile;

import pelbetec.selection.Context;
import pelbetec.selection.Flags;
import pelbetec.selection.HotkeyListener;
import pelbetec.selection.HotkeySelection;
import pelbetec.selection.HotkeySelection2;
import pelbetec.selection.SelectionGroup;

import trader.common.hotkey.HotkeyHandler2;

class TileHotkeys implements HotkeySelection {

    final ExpiryFilter tile;

    private TileHotkeys(ExpiryFilter tile) {
        this.tile = tile;
    }


    @Override
    public HotkeySelection2[] getSecondarySelections() {
        SelectionGroup tileSelectionGroup = getSelectionGroup();
        return (tileSelectionGroup == SelectionGroup.EMPTY ? new HotkeySelection2[0]
                : tileSelectionGroup.getSecondary());
    }

    @Override
    public SelectionGroup getSelectionGroup() {
        // A new group is built on every call, so getPrimarySelections and getSecondarySelections
        // each build their own.
        return new SelectionGroup(
                new HotkeySelection2[]{new HotkeySelection2(tile.getSelectionKey(), null, null)},
                getContext(), new HotkeySelection2[]{
                new HotkeySelection2(tile.getSelectionKey(), null, null)});
    }

    @Override
    public HotkeySelection2[] getPrimarySelections() {
        SelectionGroup tileSelectionGroup = getSelectionGroup();
        return (tileSelectionGroup == SelectionGroup.EMPTY ? new HotkeySelection2[0]
                : tileSelectionGroup.getPrimary());
    }

    @Override
    public Context getContext() {
        return Context.QUOTE_DETAILS;
    }

    @Override
    public HotkeyHandler2 getHandler() {
        // Handler and flags are null, and the listener methods below do nothing, so the tile
        // contributes only its selection and context.
        return null;
    }

    @Override
    public Flags getFlags() {
        return null;
    }

    @Override
    public void addListener(HotkeyListener hotkeyNotificationListener) {
    }

    @Override
    public void removeListener(HotkeyListener hotkeyNotificationListener) {
    }
}
