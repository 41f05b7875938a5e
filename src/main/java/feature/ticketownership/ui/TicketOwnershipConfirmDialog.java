/*
 * Modal confirmation dialog that wraps an OrderCancelTimePanel for a single order.
 * showConfirmation opens it only when the ownership manager says the order requires ownership;
 * otherwise the order counts as confirmed. The panel's validity listener drives the OK button. OK
 * delegates to the panel's own onOk, so the panel decides whether its input is accepted.
 */
package feature.ticketownership.ui;

import java.util.Arrays;

import javax.swing.JComponent;

import feature.ticketownership.TicketOwnershipMgr;

import jclient.Order;

import jutils.BaseDialog;

import trader.common.tag.Tags;

public class TicketOwnershipConfirmDialog extends BaseDialog {

    private final OrderCancelTimePanel orderPanel;

    private TicketOwnershipConfirmDialog(Order order) {
        super(getClientContext().getFrame(), true);
        orderPanel = new OrderCancelTimePanel(Arrays.asList(order));
        orderPanel.setValidityListener(this::setConfirmEnabled);

        initComponents();
    }

    /**
     * Returns true without showing anything when no ownership is required. Otherwise it blocks on
     * the dialog and returns whether the user accepted it.
     */
    static boolean showConfirmation(Order order) {
        boolean confirmed = TicketOwnershipMgr.getInstance(getClientContext()).requiresOwnership(order);
        if (confirmed) {
            TicketOwnershipConfirmDialog dlg =
                    new TicketOwnershipConfirmDialog(order);
            // The dialog is modal (true in the constructor), so setVisible returns only after it
            // closes, and isAccepted then reflects the user's choice.
            dlg.setVisible(true);

            confirmed = dlg.isAccepted();
            if (confirmed)
                return true;

        } else
            confirmed = true;
        return confirmed;
    }

    private void initComponents() {
        setTitle(Tags.CONFIRM_DIALOG_TITLE.getText());
        setContent((JComponent) orderPanel);

        setButtons(Tags.CONFIRM_BUTTON.getText(),
                Tags.CANCEL_BUTTON.getText());

        pack();
        positionDialog();
    }

    @Override
    public boolean onOk() {
        // The panel's answer is returned unchanged, so a false from the panel keeps the dialog
        // from accepting.
        return orderPanel.onOk();
    }

    /** The session the dialog belongs to. */
    private static jclient.ClientContext getClientContext() {
        return jclient.ClientContext.getInstance();
    }

    public boolean isAccepted() {
        return super.wasAccepted();
    }

    private void setConfirmEnabled(Boolean state) {
        getOkButton().setEnabled(state);
    }
}
