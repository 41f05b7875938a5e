package veldaren.table;

import feature.destination.Destination;
import feature.selector.SelectorKind;
import feature.selector.menu.ConfirmListener;

/**
 * Answer of the menu a menu destination opens: confirming selects the destination, with its
 * selector turned on; cancelling leaves the combo as it is.
 */
final class SelectorMenuCallback implements ConfirmListener {

    final DestinationTreePopup popup;
    final Destination destination;
    final SelectorKind selector;

    SelectorMenuCallback(DestinationTreePopup popup, Destination destination, SelectorKind selector) {
        this.popup = popup;
        this.destination = destination;
        this.selector = selector;
    }

    @Override
    public void onOK() {
        SelectorKind[] selectors = selector == null ? new SelectorKind[0] : new SelectorKind[] {selector};
        DestinationTreePopup.selectAndClose(popup, destination, selectors);
    }

    @Override
    public void onCancel() {
    }
}
