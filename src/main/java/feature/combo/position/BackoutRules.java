package feature.combo.position;

import jalrotor.def.AccountSpec;

import jclient.ClientContext;
import jclient.Contract2;

import jcolumn.portfolio.PositionView;

/** When a combo position is shown with its trades backed out. */
public final class BackoutRules {

    private BackoutRules() {
    }

    /**
     * Whether the backed-out trades position is shown for the combo in the account: the account
     * must have combo P&L in the trades view and hold a combo position in the combo's legs.
     */
    public static boolean applies(Contract2 combo, AccountSpec account) {
        return ComboPositionService.isPnlSupported(ClientContext.getInstance(), account, PositionView.TRADES)
                && ComboPositionSupport.hasPositions(combo, account);
    }
}
