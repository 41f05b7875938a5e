package trader.order.entry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jclient.ClientContext;
import jclient.Order;

/**
 * The order ticket panel whose fields send the order on Enter: each field added to it gets a key
 * listener that submits the panel's order.
 */
public class OrderEntryPanel extends OrderTicketPanel {

    private final List<EntryField> fields = new ArrayList<>();

    public OrderEntryPanel(Order order) {
        super(order);
    }

    /** Adds the field; Enter in its component submits the order. */
    public void addField(EntryField field) {
        fields.add(field);
        field.getComponent().addKeyListener(new EnterKeyListener(this, field));
    }

    public List<EntryField> getFields() {
        return Collections.unmodifiableList(fields);
    }

    /** Sends the panel's order to the server; a panel without an order sends nothing. */
    static void submit(OrderEntryPanel panel) {
        Order order = panel.getOrder();
        if (order != null) {
            ClientContext.getInstance().getOrderService().submit(order, null);
        }
    }
}
