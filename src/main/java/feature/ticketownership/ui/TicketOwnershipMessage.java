/*
 * Non-suppressible confirmation message plus static checks that decide whether cancelling orders
 * may proceed under ticket-ownership rules. Each check returns true to let the operation continue.
 * Exempt sessions, orders that need no ownership, and orders that are neither restricted nor
 * unconfirmed pass straight through. The remaining orders go first through the manual-order-time
 * message and then through a dialog holding an OrderCancelTimePanel. On OK their ticket state is
 * marked confirmed, so later checks pass them unless the manager reports them restricted.
 */
package feature.ticketownership.ui;

import feature.font.FontType;
import feature.messages.Message2;
import feature.messages.Messages;
import feature.ticketownership.TicketOwnershipMgr;
import feature.ticketownership.ui.ManualOrderTimeIntroMessage.ActionType;

import java.awt.Window;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import jclient.ApplicationMode;
import jclient.BlotterComponent;
import jclient.ClientContext;
import jclient.Order;
import jclient.OrderRow;

import trader.common.tag.Tags;
import trader.order.OrderKind;

public class TicketOwnershipMessage extends Message2 {

    @Override
    public boolean isConfirmation() {
        return true;
    }

    @Override
    public boolean isSuppressible() {
        return false;
    }

    @Override
    public boolean isInformational() {
        return false;
    }

    public TicketOwnershipMessage(int type) {
        super(type, 3, Tags.TICKET_OWNERSHIP_TITLE, ApplicationMode.TRADING);

        setFontType(FontType.MOSAIC);
    }

    /**
     * Null rows and inactive orders are dropped first. The transmitted operation text is used only
     * when every remaining order is transmitted. An empty list also gets it, because allMatch is
     * true on an empty stream.
     */
    public static boolean checkSelectedOrders(BlotterComponent blotter) {
        List<Order> orders = Arrays.stream(blotter.getSelectedRows()).filter(Objects::nonNull)
                .map(OrderRow::getOrder)
                .filter(TicketOwnershipMessage::isUnflagged)
                .collect(Collectors.toList());

        String operation = orders.stream().allMatch(o -> o.isTransmitted()) ?
                Tags.TRANSMITTED_OPERATION.getText() : Tags.DEFAULT_OPERATION.getText();

        return checkOrdersOwnership(orders, Tags.CANCEL_CONFIRMATION.format(new String[]{operation}));
    }

    /**
     * Three gates in order: the manager's ownership requirement, then ownershipRule for the given
     * kind, then the cancel confirmation. Failing either of the first two returns true without
     * prompting.
     */
    public static boolean checkOrderOwnership(Order order, OrderKind orderKind) {
        boolean required = TicketOwnershipMgr.getInstance(getClientContext()).requiresOwnership(order);
        if (false == required)
            return true;

        required = ownershipRule(order, orderKind);
        if (false == required)
            return true;

        return confirmCancel(order);
    }

    /**
     * At least one order must require ownership and at least one must be restricted or unconfirmed
     * before the dialog opens. The dialog then lists only the orders that match ownershipRule.
     * Example: A needs ownership and is confirmed and unrestricted, while B is unconfirmed; both
     * gates pass and only B is listed.
     */
    public static boolean checkOrdersOwnership(List<Order> orders, String operation) {
        boolean hasOwned = anyOrderOwned(orders);
        if (false == hasOwned)
            return true;

        boolean hasRestricted = hasRestrictedOrder(orders);
        if (false == hasRestricted)
            return true;

        return checkFilteredOrders(orders, operation);
    }

    public static boolean isOrderPermitted(Order order) {
        if (getClientContext().isOwnershipExempt())
            return false;

        return TicketOwnershipMgr.getInstance(getClientContext()).requiresOwnership(order);
    }

    public static boolean anyOrderOwned(List<Order> orders) {
        if (getClientContext().isOwnershipExempt())
            return false;

        return orders.stream().anyMatch(TicketOwnershipMgr.getInstance(getClientContext())::requiresOwnership);
    }

    private static boolean hasRestrictedOrder(List<Order> orders) {
        if (getClientContext().isOwnershipExempt())
            return false;

        return orders.stream().anyMatch(TicketOwnershipMessage::requiresOwnershipCheck);
    }

    /**
     * Exempt sessions never need the check. Orders the manager restricts for this kind always do.
     * Any other order needs it only while its ticket state is unconfirmed.
     */
    private static boolean ownershipRule(Order order, OrderKind orderKind) {
        if (getClientContext().isOwnershipExempt())
            return false;

        if (TicketOwnershipMgr.getInstance(getClientContext()).isRestricted(order, orderKind))
            return true;

        return !order.getTicketState().isConfirmed();
    }

    private static boolean checkFilteredOrders(List<Order> orders, String operation) {
        return confirmCancelAll(orders.stream()
                .filter(TicketOwnershipMessage::matchesOwnership)
                .collect(Collectors.toList()), operation);
    }

    private static boolean confirmCancel(Order order) {
        // The manual-order-time check runs first. Its return value is not used, so the
        // confirmation dialog is shown regardless of it.
        Messages.MANUAL_ORDER_TIME.checkOrder(order, ActionType.CANCEL);
        if (acceptOrderCancel(order)) return true;
        return false;
    }

    private static boolean acceptOrderCancel(Order order) {
        if (TicketOwnershipConfirmDialog.showConfirmation(order)) {
            markCancelled(order);
            return true;
        }

        return false;
    }

    private static boolean confirmCancelAll(List<Order> orders, String operation) {
        Messages.MANUAL_ORDER_TIME.checkOrders(orders, ActionType.CANCEL);
        if (cancelOrders(orders, operation)) return true;
        return false;
    }

    private static boolean cancelOrders(List<Order> orders, String operation) {
        JPanel panel = new OrderCancelTimePanel(orders);
        // Blocks on the shared ticket-ownership message, with the operation text as the message
        // and the panel listing the orders.
        int option = Messages.TICKET_OWNERSHIP.showDialog(ClientContext.mainFrame(),
                operation, false, panel);

        // Only OK_OPTION marks the orders confirmed and returns true; every other result returns
        // false and leaves them unchanged.
        if (option == JOptionPane.OK_OPTION) {
            orders.forEach(TicketOwnershipMessage::markCancelled);
            return true;
        }

        return false;
    }

    @Override
    protected TicketOwnershipDialog createDialog(Window parent, Message2 range, String title, boolean modal) {
        // Passes this message to the dialog so that its OK handling can reach this message's
        // content panel.
        return new TicketOwnershipDialog(this, parent, range, title, modal);
    }

    private static void markCancelled(Order order) {
        order.getTicketState().setConfirmed(true);
    }

    /**
     * This and requiresOwnershipCheck both apply ownershipRule with the order's own kind. This one
     * filters the dialog list; the other tests whether any order qualifies.
     */
    private static boolean matchesOwnership(Order o) {
        return ownershipRule(o, o.getKind());
    }

    private static boolean requiresOwnershipCheck(Order o) {
        return ownershipRule(o, o.getKind());
    }

    private static boolean isUnflagged(Order o) {
        return !Order.isInactive(o);
    }
}
