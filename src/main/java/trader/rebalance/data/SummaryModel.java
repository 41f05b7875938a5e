/*
 * Receives a group's ledger map and handles it on the Swing event thread. If the query's wait
 * dialog was marked aborted, the answer is dropped. Otherwise the account codes and ledgers are
 * stored on the RebalanceData, the dialog is closed and the callback runs. MouseHandler reuses
 * this unchanged for a model portfolio.
 */
package trader.rebalance.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

import feature.configure.panels.generic.IndexWaitDialog;
import jalrotor.def.AccountSpec;
import jalrotor.models.Callback;
import jclient.LedgerMap;
import jfix.LedgerData;

/**
 * Takes the ledgers of the group's accounts: unless the wait dialog was cancelled they are kept
 * with the group's accounts, the dialog is closed and the callback runs on the event thread.
 */
class SummaryModel implements Callback<LedgerMap> {
    final RebalanceData data;
    final AtomicReference<IndexWaitDialog> dialog;
    final String familyCode;
    final Runnable callback;

    SummaryModel(RebalanceData data, AtomicReference<IndexWaitDialog> dialog, String familyCode, Runnable callback) {
        this.data = data;
        this.dialog = dialog;
        this.familyCode = familyCode;
        this.callback = callback;
    }

    @Override
    public void execute(LedgerMap ledgers) {
        // Everything below is deferred to the event thread, so the stored data, the dialog and the
        // callback are all touched there, not on the thread that delivers the ledgers.
        SwingUtilities.invokeLater(() -> {
            IndexWaitDialog d = dialog.get();
            // A null dialog reference counts as not cancelled. An aborted one stops here: nothing
            // is stored and the callback is skipped.
            if (d != null && d.isAborted()) {
                RebalanceData.getLog().debug("FARebalanceData: ledgers of group %s dropped, the query was cancelled", familyCode);
                return;
            }
            List<String> accounts = new ArrayList<>();
            // Null ledgers give an empty account list, and setLedgers still receives the null.
            if (ledgers != null) {
                for (Map.Entry<AccountSpec, LedgerData> e : ledgers.entrySet()) {
                    accounts.add(e.getKey().getAccountCode());
                }
            }
            RebalanceData.getLog().debug("FARebalanceData: ledgers of group %s received for %s accounts", familyCode, accounts.size());
            RebalanceData.setGroupAccounts(data, accounts);
            RebalanceData.setLedgers(data, ledgers);
            // The dialog is closed only after the data is stored, so the callback and the closed
            // dialog both see the new ledgers.
            if (d != null) {
                d.stopRefresh();
                d.dispose();
            }
            if (callback != null) {
                callback.run();
            }
        });
    }
}
