package trader.order.confirm;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.JLabel;

import jclient.Order;

/**
 * The orders attached to an order of the exit strategy confirmation, one line each with the
 * order's summary and description.
 */
@SuppressWarnings("serial")
class OrderBridge extends ConfirmPanelBase {

    OrderBridge() {
        super(false);
    }

    @Override
    protected void layoutComponents() {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    }

    @Override
    protected void reset() {
        removeAll();
    }

    @Override
    protected void refreshValues() {
        removeAll();
        Order order = getOrder();
        if (order == null) {
            return;
        }
        for (Order child : new ArrayList<>(order.getChildren())) {
            JLabel line = new JLabel(child.getSummary() + "  " + child.getDescription());
            line.setAlignmentX(Component.LEFT_ALIGNMENT);
            add(line);
        }
    }
}
