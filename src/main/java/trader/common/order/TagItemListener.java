package trader.common.order;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.JOptionPane;

import jclient.Order;

import trader.common.tag.Tags;

/**
 * The tag item of an order entry's context menu: asks for a tag and adds it to the tags of the
 * entry's order. A blank answer or a cancelled dialog leaves the order as it was.
 */
class TagItemListener implements ActionListener {

    private final OrderTablePopup popup;

    TagItemListener(OrderTablePopup popup) {
        this.popup = popup;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Order order = OrderTablePopup.orderOf(popup).getOrder();
        if (order == null) {
            return;
        }
        String tag = JOptionPane.showInputDialog(popup.getWindow(), Tags.TAG_ITEM.text(),
                Tags.TAG_ITEM.text(), JOptionPane.PLAIN_MESSAGE);
        if (tag == null || tag.trim().isEmpty()) {
            return;
        }
        Set<String> tags = new LinkedHashSet<>(order.getTags());
        if (tags.add(tag.trim())) {
            order.setAttribute("tags", tags);
        }
    }
}
