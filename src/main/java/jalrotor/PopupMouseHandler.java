/*
 * Handles presses on the combo popup by looking up the AllocationMatcher for the combo box's
 * selected key and passing it to ClearingPanel.show. With flags present, a press the
 * ClearingCellRenderer does not report as clickable goes only to the inherited handler. Without
 * flags, the panel is shown and the inherited handling runs as well.
 */
package jalrotor;

import java.awt.event.MouseEvent;

import javax.swing.plaf.basic.BasicComboPopup;

import jutils.StringUtils;

import feature.advisorsetup.ClearingPanel;
import feature.clearing.AllocationMatcher;
import feature.clearing.ClearingCellRenderer;

/**
 * Forwards mouse events from the Popup to the corresponding combo box.
 */
class PopupMouseHandler extends ScrollingComboPopup.PopupInvocationHandler {
    final ScrollingComboPopup popup;

    PopupMouseHandler(ScrollingComboPopup popup) {
        // The qualified super call ties the inner superclass instance to this popup.
        popup.super();
        this.popup = popup;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        StringUtils[] flags = AccountRoot.guardFlags();
        AllocationMatcher mark = AccountContext.instance().clearingManager().allocations()
                .get(((AccountSelectorComboBox) ScrollingComboPopup.comboBoxOf(popup)).selectedKey());
        if (flags != null && !ClearingCellRenderer.isClickable(mark, e)) {
            super.mousePressed(e);
            return;
        }
        ClearingPanel.show(mark, e);
        if (flags != null) {
            return;
        }
        super.mousePressed(e);
    }
}
