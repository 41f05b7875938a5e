package trader.common.order;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import jclient.Order;

import trader.common.tag.Tags;

/**
 * The flag item of an order entry's context menu: once the user confirms, the entry's order is
 * flagged, or a flagged order is unflagged.
 */
class TagFlagListener implements ActionListener {

    private final OrderTablePopup popup;

    TagFlagListener(OrderTablePopup popup) {
        this.popup = popup;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Order order = OrderTablePopup.orderOf(popup).getOrder();
        if (order == null) {
            return;
        }
        int answer = JOptionPane.showConfirmDialog(popup.getWindow(), Tags.FLAG_ITEM.text(), Tags.FLAG_ITEM.text(),
                JOptionPane.OK_CANCEL_OPTION);
        if (answer == JOptionPane.OK_OPTION) {
            order.setFlag(Order.Flag.FLAGGED, !order.hasFlag(Order.Flag.FLAGGED));
        }
    }
}
