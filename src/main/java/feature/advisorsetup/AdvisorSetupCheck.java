package feature.advisorsetup;

import java.awt.Window;
import java.util.Collections;

import jclient.AccountSettings;
import jclient.ClientContext;
import jclient.Order;

import trader.order.proc.OrderContext;

/**
 * The advisor setup check of a confirmation dialog: an advisor order is shown the setup before it
 * is confirmed.
 */
public final class AdvisorSetupCheck {
    private AdvisorSetupCheck() {
    }

    /**
     * True when the order may go on: it needs no setup or the user accepted it. Without a context
     * the setup is shown as for a batch of this one order.
     */
    public static boolean check(Window owner, Order order, OrderContext context) {
        AccountSettings settings = ClientContext.instance().getAccountSettings();
        if (context != null) {
            return AdvisorSetup.confirm(settings, order, context);
        }
        return AdvisorSetup.confirmBatch(settings, Collections.singletonList(order));
    }
}
