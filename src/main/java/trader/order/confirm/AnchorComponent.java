package trader.order.confirm;

import jclient.ClientContext;
import jclient.order.OcoScope;

/**
 * The confirmation of the first order of an exit strategy: made for the dialog's primary order,
 * previewed at once when the session shows previews.
 */
class AnchorComponent extends ConfirmState {

    AnchorComponent(ExitStrategyConfirmDialog dialog, OcoScope scope, ClientContext context) {
        requestPreview(ExitStrategyConfirmDialog.primaryOrderOf(dialog), scope, context);
    }
}
