package trader.order.entry;

import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

import jclient.Contract2;
import jclient.Order;

/** An order entry form for one order, with its conditions and its trigger price field. */
public interface SingleOrderEntry extends OrderEntry {

    /** The conditions part of the form; enabled while the order carries conditions. */
    JComponent getConditions();

    /** The field of the trigger price. */
    JTextComponent getTriggerField();

    /** The contract of the order. */
    default Contract2 getContract() {
        Order order = getOrder();
        return Order.isNull(order) ? Contract2.NULL : order.getContract();
    }
}
