package trader.order.entry;

import java.awt.Component;
import java.awt.Container;

import javax.swing.SwingUtilities;

import jclient.Order;
import twslaunch.jutils.EdtExecutor;

/**
 * Opens the ticket of an existing order for modification. Built in steps: the order, the field
 * to put the focus on, the component the request comes from; show() then opens the window.
 */
public final class OrderModifyRequest {

    private final Order order;
    private OrderEntryFields focusField;
    private Object origin;

    private OrderModifyRequest(Order order) {
        this.order = order;
    }

    /** A request to modify the order. */
    public static OrderModifyRequest forOrder(Order order) {
        if (order == null) {
            throw new IllegalArgumentException("no order to modify");
        }
        return new OrderModifyRequest(order);
    }

    /** The field that takes the focus when the ticket opens; null leaves the ticket's default. */
    public OrderModifyRequest focus(OrderEntryFields field) {
        focusField = field;
        return this;
    }

    /** Where the request comes from; a shown component places the ticket next to it. */
    public OrderModifyRequest origin(Object source) {
        origin = source;
        return this;
    }

    public Order getOrder() {
        return order;
    }

    public OrderEntryFields getFocusField() {
        return focusField;
    }

    /**
     * Opens the ticket of the order on the event thread, placed over the origin when it is shown
     * and over the parent otherwise, and focuses the requested field. Returns the window.
     */
    public OrderEntryFrame show(Component parent) {
        OrderEntryFrame frame = createOnEventThread();
        Runnable open = () -> {
            frame.setLocationRelativeTo(anchor(parent));
            frame.setVisible(true);
            Component field = focusField == null ? null : findNamed(frame.getContentPane(), focusField.getKey());
            if (field != null) {
                field.requestFocusInWindow();
            }
        };
        if (SwingUtilities.isEventDispatchThread()) {
            open.run();
        } else {
            SwingUtilities.invokeLater(open);
        }
        return frame;
    }

    private OrderEntryFrame createOnEventThread() {
        OrderEntryFrame[] created = new OrderEntryFrame[1];
        EdtExecutor.runNow(() -> created[0] = new OrderEntryFrame(order, false));
        return created[0];
    }

    private Component anchor(Component parent) {
        if (origin instanceof Component && ((Component) origin).isShowing()) {
            return (Component) origin;
        }
        return parent;
    }

    /** The first component under root with that name, searched depth first. */
    private static Component findNamed(Container root, String name) {
        for (Component child : root.getComponents()) {
            if (name.equals(child.getName())) {
                return child;
            }
            if (child instanceof Container) {
                Component found = findNamed((Container) child, name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
