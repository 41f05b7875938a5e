/*
 * Builds a ledger for each account of a group from the trading summaries once the response
 * listener reports that all data has arrived. It then stores the account codes and ledgers on the
 * RebalanceData and queues the callback on the Swing event thread. Unlike SummaryModel, it checks
 * no wait dialog, so the results are always stored.
 */
package trader.rebalance.data;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import jalrotor.def.AccountSpec;
import jalrotor.position.Position;
import jclient.LedgerMap;
import jclient.ResponseListener;
import jfix.LedgerData;
import jutils.Quantity;
import talrenex.AccountSummaryFactory;
import talrenex.AccountTradingSummary;
import talrenex.TradingSnapshot;

/**
 * Takes the positions the daily PnL service loaded for the accounts of a group as their ledgers,
 * then runs the callback on the event thread.
 */
class FixRequestEntry implements ResponseListener {
    final RebalanceData data;
    final String familyCode;
    final List<AccountSpec> accounts;
    final Component component;
    final Runnable callback;

    FixRequestEntry(RebalanceData data, String familyCode, List<AccountSpec> accounts, Component component, Runnable callback) {
        this.data = data;
        this.familyCode = familyCode;
        this.accounts = accounts;
        this.component = component;
        this.callback = callback;
    }

    @Override
    public void onAllDataReceived() {
        AccountSummaryFactory summaries = RebalanceData.client().getTradingSummaries();
        LedgerMap ledgers = new LedgerMap();
        List<String> codes = new ArrayList<>();
        // Every account gets a ledger and a code, even when none of its positions is valid, so the
        // order of codes follows the accounts list.
        for (AccountSpec account : accounts) {
            AccountTradingSummary summary = summaries.getSummary(account);
            LedgerData ledger = new LedgerData();
            for (TradingSnapshot snapshot : summary.getAllPositions()) {
                Quantity amount = snapshot.getPositionAmount();
                // Positions whose amount fails Quantity.isValid are left out of the ledger rather
                // than stored.
                if (!Quantity.isValid(amount)) {
                    continue;
                }
                Position position = new Position(snapshot.getConId());
                position.setQuantity(amount);
                ledger.putPosition(snapshot.getConId(), position);
            }
            ledgers.put(account, ledger);
            codes.add(account.getAccountCode());
        }
        RebalanceData.getLog().debug("FARebalanceData: positions of group %s received for %s accounts", familyCode, accounts.size());
        // The accounts are stored before the ledgers, in the same order SummaryModel uses. Both
        // run on the calling thread; only the callback is moved to the event thread.
        RebalanceData.setGroupAccounts(data, codes);
        RebalanceData.setLedgers(data, ledgers);
        if (callback != null) {
            SwingUtilities.invokeLater(callback);
        }
    }
}
