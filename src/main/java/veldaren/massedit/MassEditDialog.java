package veldaren.massedit;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import jclient.Contract2;
import jclient.Order;
import ji18n.Language;
import trader.order.UpdatePricesParameters;

/**
 * Dialog of a mass price update: lists the orders (all selected at first), lets the user pick the
 * orders the update applies to, and keeps the choice in the parameters. showDialog gives true for
 * OK, false for Cancel and null when the dialog was closed otherwise.
 */
public class MassEditDialog extends JDialog {

    private final UpdatePricesParameters params;
    private final List<Order> orders;
    private final JList<String> orderList;
    private final JComboBox<UpdatePricesParameters.WhichOrders> scope = new JComboBox<>(UpdatePricesParameters.WhichOrders.values());
    private Boolean result;

    /**
     * @param showInactive whether inactive orders are listed too
     * @param scopeFixed whether the scope stays as the parameters give it
     * @param refresh reloads the orders before they are listed, when given
     * @param title the title, or null for the default one
     */
    public MassEditDialog(Frame owner, boolean modal, UpdatePricesParameters params, List<Order> orders, List<Contract2> contracts,
            boolean showInactive, boolean scopeFixed, Runnable refresh, String title) {
        super(owner, title != null ? title : Language.get("Update_Prices"), modal);
        this.params = params;
        if (refresh != null) {
            refresh.run();
        }
        this.orders = new ArrayList<>();
        DefaultListModel<String> model = new DefaultListModel<>();
        for (Order order : orders) {
            if (showInactive || !order.isInactive()) {
                this.orders.add(order);
                model.addElement(describe(order));
            }
        }
        orderList = new JList<>(model);
        orderList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        if (!model.isEmpty()) {
            orderList.setSelectionInterval(0, model.size() - 1);
        }
        scope.setSelectedItem(params.getWhichOrders());
        scope.setEnabled(!scopeFixed);

        JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
        top.add(new JLabel(Language.get("Orders") + " (" + contracts.size() + " " + Language.get("Contracts") + ")"));
        top.add(scope);

        JButton ok = new JButton(Language.get("OK"));
        ok.addActionListener(e -> close(Boolean.TRUE));
        JButton cancel = new JButton(Language.get("Cancel"));
        cancel.addActionListener(e -> close(Boolean.FALSE));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(top, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(orderList), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(ok);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();
        setLocationRelativeTo(owner);
    }

    /** Shows the dialog and gives the user's answer: true for OK, false for Cancel, null when closed. */
    public Boolean showDialog() {
        result = null;
        setVisible(true);
        return result;
    }

    /** The orders the user picked. */
    public List<Order> getSelection() {
        List<Order> out = new ArrayList<>();
        for (int index : orderList.getSelectedIndices()) {
            out.add(orders.get(index));
        }
        return out;
    }

    private void close(Boolean answer) {
        if (answer == Boolean.TRUE) {
            params.setWhichOrders((UpdatePricesParameters.WhichOrders) scope.getSelectedItem());
        }
        result = answer;
        dispose();
    }

    private static String describe(Order order) {
        Contract2 contract = order.getContract();
        return (order.isBuy() ? "BUY " : "SELL ") + (contract == null ? "" : String.valueOf(contract.getSymbol())) + " @ " + order.getLimitPrice();
    }
}
