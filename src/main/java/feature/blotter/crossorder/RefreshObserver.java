/*
 * On any notification, reads the dialog's order model state and applies it to the dialog through
 * CrossOrderLayoutBase.applyState.
 */
package feature.blotter.crossorder;

import java.util.Observable;
import java.util.Observer;

class RefreshObserver implements Observer {

    final CrossOrderLayoutBase dialog;

    RefreshObserver( CrossOrderLayoutBase parent )
    {
      dialog = parent;
    }

    @Override
    public void update( Observable o, Object arg )
    {
      CrossOrderLayoutBase.applyState(dialog, dialog.getOrderModel().getState());
    }
}
