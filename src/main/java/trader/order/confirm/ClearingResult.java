package trader.order.confirm;

import jclient.ClientContext;
import jclient.order.OcoScope;

/**
 * The confirmation of the second order of an exit strategy: made for the dialog's secondary order,
 * previewed at once when the session shows previews.
 */
class ClearingResult extends ConfirmState {

    ClearingResult(ExitStrategyConfirmDialog dialog, OcoScope scope, ClientContext context) {
        requestPreview(ExitStrategyConfirmDialog.secondaryOrderOf(dialog), scope, context);
    }
}
