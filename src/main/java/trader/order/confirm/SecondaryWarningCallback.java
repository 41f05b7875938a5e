package trader.order.confirm;

import java.util.List;

import jclient.Order;
import jclient.OrderWarningChecker;

import talrenex.FixMessage;

/**
 * Once the user accepted the server's warnings for the secondary order of the exit strategy, its
 * confirmation counts as acknowledged.
 */
class SecondaryWarningCallback implements OrderWarningChecker.Callback {
    private final ExitStrategyConfirmDialog dialog;

    SecondaryWarningCallback(ExitStrategyConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onWarningsAccepted(Order order, List<FixMessage> warnings) {
        ConfirmState state = ExitStrategyConfirmDialog.secondaryStateOf(dialog);
        if (state != null) {
            state.setAcknowledged(true);
        }
    }
}
