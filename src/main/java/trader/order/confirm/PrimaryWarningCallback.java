package trader.order.confirm;

import java.util.List;

import jclient.Order;
import jclient.OrderWarningChecker;

import talrenex.FixMessage;

/**
 * Once the user accepted the server's warnings for the primary order of the exit strategy, its
 * confirmation counts as acknowledged.
 */
class PrimaryWarningCallback implements OrderWarningChecker.Callback {
    private final ExitStrategyConfirmDialog dialog;

    PrimaryWarningCallback(ExitStrategyConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onWarningsAccepted(Order order, List<FixMessage> warnings) {
        ConfirmState state = ExitStrategyConfirmDialog.primaryStateOf(dialog);
        if (state != null) {
            state.setAcknowledged(true);
        }
    }
}
