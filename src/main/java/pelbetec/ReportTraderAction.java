package pelbetec;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.util.function.Supplier;

import javax.swing.JMenuItem;

import jclient.Order;

import jutils.StringUtils;

import trader.action.WindowAction;
import trader.common.tag.Tag;

/**
 * Reports an order's fills to its trader: the order, its side, size, fills and state as one line
 * of text, shown to the user or put on the clipboard to pass on.
 */
public class ReportTraderAction extends WindowAction {

    private static final Tag LABEL = new Tag("Report_Trader");

    private final Supplier<Order> order;

    /** The action reports the order the supplier gives at the time it runs. */
    public ReportTraderAction(Supplier<Order> order) {
        super(LABEL.getText());
        this.order = order;
    }

    /** An order that was filled at least in part. */
    public static boolean isApplicable(Order order) {
        return !Order.isEmpty(order) && order.getFilledSize() != 0;
    }

    /** The report of the order, e.g. "Order 12 B 100 filled 40 Partially Filled". */
    public static String report(Order order) {
        return "Order " + order.getOrderId() + " " + order.getSide() + " " + order.getQuantity()
                + " filled " + order.getFilled() + " " + order.getStatus().getText();
    }

    /** A menu item of the action; with copy set, the report goes to the clipboard instead of a message. */
    public JMenuItem createReportItem(boolean copy) {
        JMenuItem item = new JMenuItem(LABEL.getText());
        item.addActionListener(e -> run(e, copy));
        item.setEnabled(isEnabled());
        addPropertyChangeListener(evt -> {
            if ("enabled".equals(evt.getPropertyName())) {
                item.setEnabled(isEnabled());
            }
        });
        return item;
    }

    @Override
    public void perform(ActionEvent e) {
        run(e, false);
    }

    private void run(ActionEvent e, boolean copy) {
        Order current = order.get();
        if (!isApplicable(current)) {
            return;
        }
        String text = report(current);
        if (copy) {
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(text), null);
        } else {
            Component parent = e != null && e.getSource() instanceof Component ? (Component) e.getSource() : null;
            StringUtils.showMessage(parent, text);
        }
    }
}
