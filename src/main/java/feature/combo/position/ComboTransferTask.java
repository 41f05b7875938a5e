/*
 * Applies a combo transfer message to a combo position when run, but only in trades view. The
 * transfer handler runs first, then the position's P&L transfer; in any other view the task does
 * nothing.
 */
package feature.combo.position;

import jcolumn.portfolio.PositionView;

import talrenex.ComboTransferMessage;

class ComboTransferTask implements Runnable
{
    final ComboTransferMessage order;
    final ComboPosition context;

    final ComboPositionManager manager;

    ComboTransferTask(ComboPositionManager manager, ComboTransferMessage order, ComboPosition context) {
        this.manager = manager;
        this.order = order;
        this.context = context;
    }

    @Override
    public void run() {
        if (ComboPositionManager.getPositionView(manager) == PositionView.TRADES) {
            ComboPositionManager.getContext(manager).getTransfers().getHandler().handle(order, context);
            context.applyPnlTransfer(order);
        }
    }
}
