package feature.spreadbuilder.ui;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

import jclient.Contract2;
import jclient.Order;

/**
 * The status line under the spread builder: the combo being built and how many of its legs are
 * selected; empty while the builder holds no order.
 */
class SpreadStatusBar extends JLabel {

    SpreadStatusBar() {
        setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
    }

    /** Shows the controller's order and leg selection. */
    void update(SpreadBuilderController controller) {
        Order order = controller.getOrder();
        if (order == null || order.getContract() == null) {
            setText("");
            return;
        }
        Contract2 contract = order.getContract();
        int selected = controller.getSelection().size();
        StringBuilder text = new StringBuilder(contract.describe());
        if (selected > 0) {
            text.append(" - ").append(selected).append(selected == 1 ? " leg selected" : " legs selected");
        }
        setText(text.toString());
    }
}
