package feature.optionhedger.rollover;

import feature.optionhedger.HedgeContext;

import jclient.Contract2;
import jclient.OrderCreator;

import jfix.ComboKey;

import trader.common.hotkey.HotkeyHandler2;
import trader.order.OrderOptions;

/**
 * Makes the roll order once the combo of a rollover row is built: an order for the combo in the
 * row's account, placed through the window's hotkey handler, which opens it for the user or sends
 * it.
 */
class ComboOrderCallback {

    final RolloverActionListener listener;
    private final ComboKey comboKey;
    private final HedgeContext context;
    private final Contract2 original;
    private final HotkeyHandler2 hotkeyHandler;

    ComboOrderCallback(RolloverActionListener listener, ComboKey comboKey, HedgeContext context, Contract2 original,
            HotkeyHandler2 hotkeyHandler) {
        this.listener = listener;
        this.comboKey = comboKey;
        this.context = context;
        this.original = original;
        this.hotkeyHandler = hotkeyHandler;
    }

    /** Places the order for the combo; transmitted at once only when asked and not to be confirmed. */
    void onCombo(Contract2 combo, boolean transmit, boolean confirm) {
        OrderCreator creator = new OrderCreator((trader.order.OrderKind) null);
        creator.setContract(combo);
        String account = context.getAccountId();
        if (account != null && !account.isEmpty()) {
            creator.setAccount(account);
        }
        creator.setTransmit(transmit && !confirm);
        CancelAction2.getLog().debug("Roll order for {} ({}) in {}", comboKey, original.getSymbol(), account);
        hotkeyHandler.placeOrder(creator, null, combo, OrderOptions.DEFAULT);
    }

    void onError(String message) {
        CancelAction2.getLog().error("Roll combo {} not built: {}", comboKey, message);
    }
}
