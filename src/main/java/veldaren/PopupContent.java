package veldaren;

import feature.selector.menu.ConfirmListener;

/**
 * The content of a popup selector: the popup attaches the listener told of the user's choice,
 * asks the content to refresh its items before showing, and detaches the listener on closing.
 */
public interface PopupContent {

    void attachSelector(ConfirmListener listener);

    void detachSelector(ConfirmListener listener);

    /** Builds the items again from the current state. */
    void refreshItems();

    /** Told when the selection in the content changed. */
    void onSelectionChanged();
}
