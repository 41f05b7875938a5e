package feature.combo.position;

import jalrotor.def.AccountSpec;

import jclient.ClientContext;

import jcolumn.portfolio.PositionView;

/** Helpers for the combo positions of the session. */
public final class ComboPositionUtils {

    private ComboPositionUtils() {
    }

    /**
     * Whether combos can be aggregated for the account: combo positions are enabled in the session
     * and the account has combo P&L in the portfolio view.
     */
    public static boolean isSupported(AccountSpec account) {
        ClientContext context = ClientContext.getInstance();
        return context.getFeatures().getComboPositions().isEnabled()
                && ComboPositionService.isPnlSupported(context, account, PositionView.PORTFOLIO);
    }
}
