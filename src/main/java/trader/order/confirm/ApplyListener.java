/*
 * Binds one finding's order, check detail, checker and widgets to its button: a click hands them
 * all to the owning confirm panel's applyValue, which does the work, so the listener itself holds
 * no logic and changes nothing.
 */
package trader.order.confirm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTextPane;

import jclient.Order;

import trader.order.proc.CheckDetail;

/** The update button of a finding: applies the typed value and checks the order again. */
class ApplyListener implements ActionListener {

    private final OrderConfirmPanel owner;
    private final Order order;
    private final CheckDetail result;
    private final OrderChecker checker;
    private final JPanel panel;
    private final JTextPane text;
    private final JTextField value;

    ApplyListener(OrderConfirmPanel owner, Order order, CheckDetail result, OrderChecker checker, JPanel panel,
            JTextPane text, JTextField value) {
        this.owner = owner;
        this.order = order;
        this.result = result;
        this.checker = checker;
        this.panel = panel;
        this.text = text;
        this.value = value;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Each click passes the same order, finding, checker and widgets captured when the
        // listener was made, so repeated clicks act on that one finding.
        owner.applyValue(order, result, checker, panel, text, value);
    }
}
