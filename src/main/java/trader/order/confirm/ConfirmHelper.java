package trader.order.confirm;

import feature.messages.Messages;

import jalrotor.def.AccountSpec;

import jclient.AccountSettings;
import jclient.Order;

/**
 * The confirmations an order needs before it is sent: the order confirmation itself and the
 * account it is placed for.
 */
public final class ConfirmHelper {
    private ConfirmHelper() {
    }

    /** Orders are confirmed before they are sent while the order confirmation is switched on. */
    public static boolean needsConfirmation(Order order) {
        return order != null && !order.isCanceled() && Messages.ORDER_CONFIRM.isEnabled();
    }

    /**
     * With several accounts, an order must name one, and an order for another account than the
     * selected one is confirmed by the user. Returns false when the order may not go on.
     */
    public static boolean confirmAccount(AccountSettings settings, Order order) {
        if (settings == null || !settings.hasMultipleAccounts()) {
            return true;
        }
        String account = order.getAccount();
        if (account == null || account.isEmpty()) {
            Messages.ACCOUNT_REQUIRED.show(order.getDescription());
            return false;
        }
        AccountSpec current = settings.getCurrentAccount();
        if (current == null || account.equals(current.getAccount())) {
            return true;
        }
        return Messages.ORDER_CONFIRM.ask(account, order.getDescription());
    }
}
