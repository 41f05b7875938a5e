package jalrorio.order;

import java.util.List;

import jclient.Contract2;
import jclient.Order;

/** An order seen as a combination: its legs and the account they are booked to. */
public class ComboOrder {
    private final Order order;

    public ComboOrder(Order order) {
        this.order = order;
    }

    public Order getOrder() {
        return order;
    }

    /** The account the combination is booked to; "" where none is chosen. */
    public String getAccountCode() {
        String code = order.getAccountCode();
        return code == null ? "" : code;
    }

    /** The contracts of the legs; empty for an order that is no combo. */
    public List<Contract2> getLegs() {
        return order.getLegs();
    }

    public int getLegCount() {
        return getLegs().size();
    }

    public boolean isCombo() {
        return order.isCombo();
    }
}
