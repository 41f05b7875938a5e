package veldaren;

import feature.selector.menu.ConfirmListener;

/**
 * The content of a sidecar window: it shows the selection it works on, applies the user's
 * changes to it, and tells the listener set by the sidecar when the user confirms or cancels.
 */
public interface SidecarContent {

    /** Shows the current selection again. */
    void refreshSelection();

    /** Applies what the user chose. */
    void applySelection();

    void setMenuListener(ConfirmListener listener);

    void clearMenuListener(ConfirmListener listener);
}
