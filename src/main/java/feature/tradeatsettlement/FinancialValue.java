package feature.tradeatsettlement;

import java.awt.Window;

import feature.messages.Message2;

/**
 * Asks for the solicited reporting option before trading at settlement, in a dialog over the
 * window that cannot be dismissed until an option is chosen and saved.
 */
final class FinancialValue {
    private final Window window;

    FinancialValue(Window window) {
        this.window = window;
    }

    /** Shows the dialog with the message and title; it returns once an option is chosen and saved. */
    void ask(Message2 message, String title) {
        new TradeAtSettlementDialog(this, window, message, title, null).setVisible(true);
    }
}
