package trader.rebalance.data;

import java.util.concurrent.atomic.AtomicReference;

import feature.configure.panels.generic.IndexWaitDialog;

/**
 * Takes the ledgers of the model portfolio's accounts: like a group's ledgers they are kept with
 * the model's accounts, the wait dialog is closed and the callback runs on the event thread.
 */
class MouseHandler extends SummaryModel {

    MouseHandler(RebalanceData data, AtomicReference<IndexWaitDialog> dialog, String modelCode, Runnable callback) {
        super(data, dialog, modelCode, callback);
    }
}
