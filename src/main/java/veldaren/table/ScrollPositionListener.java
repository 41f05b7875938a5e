/*
 * Position listener that closes the popup whenever a position change arrives while its dialog is
 * visible; changes while it is hidden are ignored.
 */
package veldaren.table;

import veldaren.plaf.blade.PositionListener;

class ScrollPositionListener implements PositionListener {

    final ValueEditorPopup popup;

    ScrollPositionListener(ValueEditorPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onPositionChanged(int position) {
        if (popup.isDialogVisible())
            ValueEditorPopup.closeFor(popup);
    }

}
