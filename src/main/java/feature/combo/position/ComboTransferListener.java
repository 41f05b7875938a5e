/*
 * One-shot listener that applies a combo transfer message to a combo position on its first change
 * event and then notifies the manager of the transfer. It unregisters itself before doing anything
 * else, so later events on the same position do not reach it.
 */
package feature.combo.position;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jclient.Contract2;

import jcolumn.portfolio.PositionView;

import talrenex.ComboTransferMessage;

class ComboTransferListener implements ChangeListener
{
    final ComboTransferMessage order;
    final ComboPosition context;

    final ComboPositionManager manager;

    ComboTransferListener(ComboPositionManager manager, final ComboTransferMessage order, ComboPosition context) {
        this.manager = manager;
        this.order = order;
        this.context = context;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        applyTransfer();
        // The manager is notified even when applyTransfer returned early without applying
        // anything.
        ComboPositionManager.notifyTransfer(manager, order);
    }

    private void applyTransfer() {
        context.removeListener(this);

        // A position with legs or an expired contract has no combo position to take the transfer,
        // so the message is logged with the current view and dropped.
        if (context.hasLegs() || Contract2.isExpired(context.getEc())) {
            ComboPosition.logDiagnostic("Combo Transfer: no combo position to apply combo transfer message. View=" + ComboPositionManager.getPositionView(manager).name());
            return;
        }

        if (ComboPositionManager.getPositionView(manager) != PositionView.TRADES) {
            return;
        }

        // The transfer handler runs first, then the P&L transfer is applied to the position.
        ComboPositionManager.getContext(manager).getTransfers().getHandler().handle(order, context);
        context.applyPnlTransfer(order);
    }
}
