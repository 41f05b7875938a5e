/*
 * Execution report table for a blotter panel that shows the panel's row popup menu on mouse popup
 * events and takes its font type from the panel when the panel sets one. The popup menu is created
 * on first use, stored on the panel, and updated before each later showing.
 */
package feature.blotter;

import feature.font.FontType;

import java.awt.Font;
import java.awt.event.MouseEvent;

import talrenex.ExecReportTable;
import talrenex.ExecTableModel2;
import talrenex.ExecutionBasicPopup;
import talrenex.RowPopupMenu;

/**
 * Enables a popup menu in the blotter for every row of the table.
 */
class BlotterPopupListener extends ExecReportTable {

    //-----------------------------------------------------------------------------
    // Constructor
    //-----------------------------------------------------------------------------

    BlotterPopupListener(final BlotterPanel owner, final ExecTableModel2 model) {

        super(model);
        this.owner = owner;
    }

    @Override
    protected void showPopupMenu(final MouseEvent mouseEvent) {
        final boolean live = BlotterManager.isLiveMode();

        // In live mode the inherited popup handling runs first, and an event that is not a popup
        // trigger stops there.
        if (live) {
            super.showPopupMenu(mouseEvent);
            if (!mouseEvent.isPopupTrigger()) {
                return;
            }
        }

        RowPopupMenu popup = BlotterPanel.popupOf(owner);
        if (live) {
            // The row popup is created only once and kept on the panel; later triggers reuse it
            // after calling update, so its items match the current row state.
            if (popup == null) {
                BlotterPanel.setPopup(owner, new RowPopupMenu(BlotterPanel.tableOf(owner), BlotterPanel.modelOf(owner),
                        ExecutionBasicPopup.PopupOriginator.BLOTTER));
            }
            BlotterPanel.popupOf(owner).update();
            popup = BlotterPanel.popupOf(owner);
        }
        // The menu is placed at the mouse position relative to the panel's table.
        popup.show(BlotterPanel.tableOf(owner), mouseEvent.getX(), mouseEvent.getY());
    }

    @Override
    protected FontType getFontType() {
        final boolean live = BlotterManager.isLiveMode();
        if (live && BlotterPanel.fontTypeOf(owner) != null) {
            // font type specified by the blotter
            return BlotterPanel.fontTypeOf(owner);
        } else {
            // default font type
            return super.getFontType();
        }
    }

    @Override
    protected void updateFont(Font font) {
        // font changes are ignored
    }

    final BlotterPanel owner;
}
