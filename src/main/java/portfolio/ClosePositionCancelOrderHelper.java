package portfolio;

import jalrotor.def.AccountSpec;

import jclient.ClientContext;

import trader.order.OrderKind;
import trader.order.OrderRouter;

/** Closes the positions chosen in a portfolio window, cancelling their working orders first. */
public class ClosePositionCancelOrderHelper extends BaseClosePositionCancelOrderHelper {

    public ClosePositionCancelOrderHelper(ClientContext client, OrderRouter router,
            ClosePositionDialogContext dialogContext, AccountSpec account, int percent, OrderKind kind,
            char timeInForce, boolean preview, Context context) {
        super(client, router, dialogContext, account, percent, kind, timeInForce, preview, context);
    }
}
