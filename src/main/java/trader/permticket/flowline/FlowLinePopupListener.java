/*
 * Shows a one-item allocation tool menu on the flow-line editor, whose action calls the editor's
 * onAOTLinkClicked. The popup trigger is checked on both press and release, because Swing
 * platforms differ in which of the two events reports isPopupTrigger.
 */
package trader.permticket.flowline;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import jclient.Order;

import pelbetec.ShowAllocationToolAction;

import trader.common.tag.Tags;

class FlowLinePopupListener
extends MouseAdapter {
    final FlowLineOrderEntryPanel editor;

    FlowLinePopupListener(FlowLineOrderEntryPanel flowLineOrderEntryPanel) {
        this.editor = flowLineOrderEntryPanel;
    }

    @Override
    public void mousePressed(MouseEvent mouseEvent) {
        this.showPopupIfTriggered(mouseEvent);
    }

    @Override
    public void mouseReleased(MouseEvent mouseEvent) {
        this.showPopupIfTriggered(mouseEvent);
    }

    private void showPopupIfTriggered(MouseEvent mouseEvent) {
        boolean disabled = FlowLineOrderEntryPanel.isFlowFlagClear();
        if (mouseEvent.isPopupTrigger()) {
            Order order = FlowLineOrderEntryPanel.flowLineOf(this.editor).getSelectedOrder();
            boolean available = ShowAllocationToolAction.isAvailable(FlowLineOrderEntryPanel.getApplication(), order);
            // With the flag clear, the checks run in order. The tool must be available and the
            // order must be an FA order, or the method returns. The final value then comes from
            // isModifiable.
            if (disabled) {
                if (!available) return;
                available = order.isFaOrder(false);
            }
            if (disabled) {
                if (!available) return;
                available = order.isModifiable();
            }
            // The menu appears only when the last value is false. With the flag clear, that means
            // an available, FA order that is not modifiable; with the flag set, it means the tool
            // is not available.
            if (!available) {
                JPopupMenu jPopupMenu = new JPopupMenu();
                JMenuItem jMenuItem = new JMenuItem(Tags.ALLOCATION_TOOL.text());
                jMenuItem.addActionListener(this::openAotLink);
                jPopupMenu.add(jMenuItem);
                jPopupMenu.show(mouseEvent.getComponent(), mouseEvent.getX(), mouseEvent.getY());
            }
        }
    }

    private void openAotLink(ActionEvent actionEvent) {
        this.editor.onAOTLinkClicked();
    }
}
