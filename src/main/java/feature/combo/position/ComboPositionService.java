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
    private final java.util.List<javax.swing.event.ChangeListener> listeners = new java.util.concurrent.CopyOnWriteArrayList<>();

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

    /** Whether the session's combo positions are loaded: its combo manager is active and not reloading. */
    public boolean isLoaded() {
        ComboPositionManager manager = context == null ? null : context.getComboManager();
        return manager != null && manager.isReady();
    }

    /**
     * The account's combo position in the combo contract for the view (any view when null); null
     * when the account holds none.
     */
    public ComboPosition getComboPosition(AccountSpec account, jclient.Contract2 comboContract, PositionView view) {
        ComboPositionManager manager = context == null ? null : context.getComboManager();
        if (manager == null || comboContract == null) {
            return null;
        }
        for (ComboPosition position : manager.getPositions(account)) {
            if (jclient.Contract2.isSame(position.getEc(), comboContract) && (view == null || view == position.getView())) {
                return position;
            }
        }
        return null;
    }

    /** The listener is told whenever the session's combo positions change. */
    public void addChangeListener(javax.swing.event.ChangeListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeChangeListener(javax.swing.event.ChangeListener listener) {
        listeners.remove(listener);
    }

    /** Tells the listeners that the combo positions changed. */
    public void fireChanged() {
        javax.swing.event.ChangeEvent event = new javax.swing.event.ChangeEvent(this);
        for (javax.swing.event.ChangeListener listener : listeners) {
            listener.stateChanged(event);
        }
    }
}
