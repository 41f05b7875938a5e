package feature.blotter.crossorder;

import java.awt.BorderLayout;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import jclient.ClientContext;
import jclient.Order;

import jutils.StringUtils;

import talnozo.Fraction;

import trader.order.OrderRouter;

/**
 * Dialog crossing a source order: the batch handlers validate each order pair it gathered, send
 * the allowed ones and report errors in its status line.
 */
public class DatePanel extends JDialog {

    private final Order sourceOrder;
    private final JLabel statusLabel = new JLabel(" ");
    /** Ids of the orders already sent from this dialog, so a pair is never sent twice. */
    private final Set<Long> transmittedIds = ConcurrentHashMap.newKeySet();
    private volatile String lastStatus;

    public DatePanel(Window owner, Order sourceOrder, String title) {
        super(owner, title, ModalityType.MODELESS);
        this.sourceOrder = sourceOrder;
        statusLabel.setBorder(BorderFactory.createEmptyBorder(4, 6, 4, 6));
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(statusLabel, BorderLayout.SOUTH);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        refreshDisplay(this);
    }

    /** The order the dialog crosses. */
    static Order getSourceOrder(DatePanel dialog) {
        return dialog.sourceOrder;
    }

    /** The window the dialog belongs to, or the dialog itself when it has no owner. */
    static Window getOwnerWindow(DatePanel dialog) {
        Window owner = dialog.getOwner();
        return owner != null ? owner : dialog;
    }

    /**
     * A pair can be crossed when both orders exist, trade the same contract on opposite sides and
     * have a size; otherwise the reason is shown and false returned.
     */
    static boolean validatePair(DatePanel dialog, feature.crossorder.OrderPair pair) {
        Order first = pair.getFirst();
        Order second = pair.getSecond();
        String error = null;
        if (first == null || second == null) {
            error = "Both sides of the cross are needed";
        } else if (first.getContract() == null || !first.getContract().equals(second.getContract())) {
            error = "Both sides of the cross must trade the same contract";
        } else if (first.getSide() == second.getSide()) {
            error = "The sides of the cross must be opposite";
        } else if (Fraction.isZero(first.getSize()) || Fraction.isZero(second.getSize())) {
            error = "The cross needs a size on both sides";
        }
        if (error != null) {
            showError(dialog, error);
            return false;
        }
        return true;
    }

    /** Whether the pair may be sent now: neither order was sent before, both are ready to go. */
    static boolean isTransmitAllowed(DatePanel dialog, feature.crossorder.OrderPair pair) {
        Order first = pair.getFirst();
        Order second = pair.getSecond();
        return !dialog.transmittedIds.contains(first.getOrderId())
            && !dialog.transmittedIds.contains(second.getOrderId())
            && first.isTransmittable()
            && second.isTransmittable();
    }

    /**
     * Sends both orders of the pair through the session's order router; confirmed tells whether
     * the user confirmed the pair, which the status line then says.
     */
    static void transmitPair(DatePanel dialog, feature.crossorder.OrderPair pair, boolean confirmed) {
        List<Order> orders = new ArrayList<>(2);
        orders.add(pair.getFirst());
        orders.add(pair.getSecond());
        for (Order order : orders) {
            dialog.transmittedIds.add(order.getOrderId());
        }
        ClientContext.getInstance().getOrderService().submitOrders(orders, sent -> {
            if (!Boolean.TRUE.equals(sent)) {
                for (Order order : orders) {
                    dialog.transmittedIds.remove(order.getOrderId());
                }
                showError(dialog, "The cross of " + pair.getFirst().displayName() + " was not sent");
            } else {
                dialog.lastStatus = (confirmed ? "confirmed and sent: " : "sent: ") + pair.getFirst().displayName();
            }
            SwingUtilities.invokeLater(new DisplayRefreshTask(dialog));
        }, OrderRouter.DEFAULT_ROUTE);
    }

    /** Shows the error in the status line and over the dialog. */
    static void showError(DatePanel dialog, String error) {
        SwingUtilities.invokeLater(() -> {
            dialog.statusLabel.setText(error);
            StringUtils.showMessage(dialog, (Object) error);
        });
    }

    /** Updates the status line from the source order and the orders sent so far. */
    static void refreshDisplay(DatePanel dialog) {
        Order source = dialog.sourceOrder;
        String text = source == null ? " " : source.displayName();
        if (dialog.lastStatus != null) {
            text = text + "  " + dialog.lastStatus;
        }
        dialog.statusLabel.setText(text);
        dialog.statusLabel.repaint();
    }
}
