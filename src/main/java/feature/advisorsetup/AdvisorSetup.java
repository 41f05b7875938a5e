package feature.advisorsetup;

import java.util.List;
import java.util.function.Supplier;

import feature.messages.Messages;

import jalrotor.def.AccountSpec;

import jclient.AccountSettings;
import jclient.ClientContext;
import jclient.Order;

import trader.order.proc.OrderContext;

/**
 * The advisor setup an order for an advisor's group or profile needs: the user is shown the setup
 * before such orders are sent.
 */
public final class AdvisorSetup {
    private AdvisorSetup() {
    }

    /** The order is placed for a group or profile of an advisor's accounts. */
    public static boolean isAdvisorOrder(Order order) {
        AccountSpec spec = order.getAccountSpec();
        return spec != null && spec.getType() != null && spec.getType().isGroup() && spec != AccountSpec.ALL;
    }

    /** An advisor order of an advisor session is shown the setup, when the context may ask the user. */
    public static boolean confirm(AccountSettings settings, Order order, OrderContext context) {
        if (!settings.isAdvisorAccount() || !isAdvisorOrder(order) || !context.isInteractive()) {
            return true;
        }
        return accepted(() -> AdvisorSetupDialog.openForAllocation(ClientContext.mainFrame(), order, context));
    }

    /** The advisor orders of the batch are shown the setup once, listing the allocations they go to. */
    public static boolean confirmBatch(AccountSettings settings, List<Order> orders) {
        if (!settings.isAdvisorAccount()) {
            return true;
        }
        int count = 0;
        for (Order order : orders) {
            if (isAdvisorOrder(order)) {
                count++;
            }
        }
        return count == 0 || accepted(() -> AdvisorSetupDialog.openForGroups(ClientContext.mainFrame(), orders));
    }

    /**
     * Shows the setup dialog until the user closes it; true when the user goes on with the orders.
     * While the user has the message turned off nothing is shown and its remembered answer holds.
     */
    private static boolean accepted(Supplier<AdvisorSetupDialog> dialog) {
        if (!Messages.ADVISOR_SETUP.shouldShow(false)) {
            return Messages.ADVISOR_SETUP.show();
        }
        AdvisorSetupDialog shown = dialog.get();
        shown.setVisible(true);
        return shown.isAccepted();
    }
}
