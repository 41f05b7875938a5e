package feature.combo.position;

import jfix.ComboKey;

import jalrotor.def.AccountSpec;

import jclient.ClientContext;

import jcolumn.portfolio.PositionView;

import jtable.row.PositionCalculator;

import talrenex.AccountTradingSummary;

/**
 * Makes the combo positions of the session and asks for an account's positions again when its
 * combos changed.
 */
public class ComboPositionService {
    private final ClientContext context;
    private volatile boolean diagnosticEnabled;

    public ComboPositionService(ClientContext context) {
        this.context = context;
    }

    /** A new, empty combo position of the view for the combo and account. */
    public ComboPosition createPosition(PositionView view, ComboKey key, AccountSpec account) {
        return new ComboPosition(view, key, account);
    }

    /** While on, combo positions log how they change. */
    public boolean isDiagnosticEnabled() {
        return diagnosticEnabled;
    }

    public void setDiagnosticEnabled(boolean enabled) {
        this.diagnosticEnabled = enabled;
    }

    /** Marks the account's positions stale and asks for them again. */
    public void refreshAccount(AccountSpec account) {
        AccountTradingSummary summary = account == null ? null : PositionCalculator.getAccountSummaryIn(account, context);
        if (summary != null) {
            summary.setStale(true);
            summary.activate();
        }
    }

    /** Combo P&L is shown for a named account in the portfolio and trades views. */
    public static boolean isPnlSupported(ClientContext context, AccountSpec account, PositionView view) {
        return context != null && account != null && !AccountSpec.isBlank(account) && view != null
            && view != PositionView.NONE;
    }
}
