/*
 * Rebuilds the controller's account list from the received account ids and then requests data for
 * those accounts. If the client's features enable daily PnL, the request goes to DailyPnLManager;
 * otherwise it goes to the position service. Both requests get an unmodifiable view of the rebuilt
 * list. The position request also gets a separate set copy and an AccountsCallback that reloads
 * the controller. Once the synchronized block is left, a reload of the controller with the stored
 * flag is queued through CollectionUtils.invokeLater.
 */
package feature.optionhedger.write;

import jalrotor.def.AccountSpec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;

import jclient.ClientContext;

import jalrotor.models.Callback;

import twslaunch.jutils.CollectionUtils;

class AccountsLoadedCallback implements Callback<ArrayList<String>> {
    final HedgerController writer;
    /**
     * Second argument of each AccountSpec built here, paired with every received account id.
     */
    final String accountName;
    /**
     * Passed unchanged to HedgerController.reload, both by the queued refresh and by the
     * AccountsCallback built below.
     */
    final boolean flag;

    AccountsLoadedCallback(HedgerController writer, String accountName, boolean flag) {
        this.writer = writer;
        this.accountName = accountName;
        this.flag = flag;
    }

    @Override
    public void execute(ArrayList<String> accounts) {
        int[] flags = HedgeFlags.flags();
        // Locks on the list object itself, so the clear, the refill and the request that reads the
        // list all run under one monitor.
        synchronized (HedgerController.getAccounts(this.writer)) {
            int[] flags1 = flags;
            // Old entries are dropped first, so the list ends up with one spec per received id, in
            // order, duplicates included.
            HedgerController.clearAccounts(this.writer);
            Iterator iterator = accounts.iterator();
            while (true) {
                positions: {
                    if (iterator.hasNext()) {
                        String account = (String) iterator.next();
                        HedgerController.getAccounts(this.writer).add(new AccountSpec(account, this.accountName));
                        if (flags1 == null) {
                            break positions;
                        }
                        if (flags1 != null) {
                            continue;
                        }
                    }
                    // With daily PnL available the accounts are loaded from there, else from the positions.
                    ClientContext clientContext = HedgerController.clientContext();
                    // Without PnL enabled, control leaves the labeled block and falls through to
                    // the position request below.
                    if (flags1 != null) {
                        if (!clientContext.getFeatures().isPnlEnabled()) {
                            break positions;
                        }
                        clientContext = HedgerController.clientContext();
                    }
                    feature.pnl.DailyPnLManager.request(clientContext,
                            Collections.unmodifiableList(HedgerController.getAccounts(this.writer)),
                            HedgerController.clientContext().getAccountData().getBaseCurrency(), true,
                            new RendererShapeSelector(this));
                    // After the PnL request the loop is left here, so positions are not also
                    // requested.
                    if (flags1 != null) {
                        break;
                    }
                }
                // The generator gets its own HashSet copy of the specs, while the service receives
                // a read-only view of the live list.
                RendererTooltipGenerator generator = new RendererTooltipGenerator(
                        new HashSet<>(HedgerController.getAccounts(this.writer)), new AccountsCallback(this));
                HedgerController.clientContext().getAccountService().getPositionService()
                        .request(Collections.unmodifiableList(HedgerController.getAccounts(this.writer)), generator);
                break;
            }
        }
        // The reload runs later through invokeLater and outside the synchronized block; the flag
        // is captured in a final local for the runnable.
        final boolean refreshFlag = this.flag;
        CollectionUtils.invokeLater(new Runnable() {
            @Override
            public void run() {
                refreshAccounts(refreshFlag);
            }
        });
    }

    private void refreshAccounts(boolean refreshFlag) {
        HedgerController.reload(this.writer, refreshFlag);
    }
}
