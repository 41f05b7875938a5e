package veldaren.wintab;

import feature.font.FontType;
import pelbetec.selection.HotkeySelection;
import trader.action.Action2;
import trader.tab.ActivatableContainer;
import veldaren.wintab.grid.WintabViewMode;

/**
 * A view that can be placed as a tab of a window-tab desktop: it names the desktop facade that
 * owns it, its font, its selection, how it is laid out and how it is closed.
 */
public interface WintabTabable {

    /** The desktop facade that owns the view. */
    PercentLookupImpl getFacade();

    /** The font type the view's text is drawn in. */
    FontType getFontType();

    /** Where hotkeys and actions take the view's selection from. */
    HotkeySelection getSelectionProvider();

    /** Switches between the full, compact and hidden presentation of the view. */
    void setViewMode(WintabViewMode viewMode);

    /**
     * The action that closes the view inside the container, wrapping the real close operation;
     * null when the container's own close action applies.
     */
    Action2 createCloseAction(ActivatableContainer container, Runnable realCloseOp);
}
