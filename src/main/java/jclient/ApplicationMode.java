package jclient;

/**
 * What the application is started for: trading, or market and financial data only.
 */
public enum ApplicationMode {
    TRADING,
    FINANCIAL_DATA,
    UNKNOWN;

    public boolean allowsTrading() {
        return this == TRADING;
    }

    /** Whether trading actions are offered: as allowsTrading. */
    public boolean allowsTradingAction() {
        return allowsTrading();
    }

    /** Active while the application is started for trading. */
    public boolean isActive() {
        return this == TRADING;
    }

    /** Whether a button or menu for the action is shown in this mode: trading actions only where there is trading. */
    public boolean acceptsUI( pelbetec.HotkeyAction action) {
        return action == null || allowsTrading() || action.getApplicationMode() != TRADING;
    }

    /** Whether the hotkey scope of this mode includes the action. */
    public boolean includes( pelbetec.HotkeyAction action) {
        return acceptsUI( action);
    }

    /** The activity section (orders, trades) exists only where there is trading. */
    public boolean allowsActivitySection() {
        return this == TRADING;
    }
}
