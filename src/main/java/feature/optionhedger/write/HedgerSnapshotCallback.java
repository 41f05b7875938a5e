/*
 * Turns a comma-separated snapshot into controller state. The split items become the member list
 * of a new group that carries the stored symbol, exchange, currency and label. The same items are
 * also added to the controller's id set, which is then replaced by a read-only view of itself. The
 * controller's account is cleared in between.
 */
package feature.optionhedger.write;

import jalrotor.models.Callback;

import talrenex.ChameleonAccount;
import talrenex.ChameleonGroup;

import advisor.CommaSeparatedParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * Snapshot callback for hedger: stores a group built from the snapshot items in the controller,
 * clears its account and adds the items to its id set.
 */
class HedgerSnapshotCallback implements Callback<CommaSeparatedParams> {
    final String symbol;
    final String exchange;
    final String currency;
    final String label;
    final HedgerController owner;

    HedgerSnapshotCallback(HedgerController owner, String symbol, String exchange, String currency, String label) {
        this.owner = owner;
        this.symbol = symbol;
        this.exchange = exchange;
        this.currency = currency;
        this.label = label;
    }

    @Override
    public void execute(CommaSeparatedParams snapshot) {
        // A null snapshot leaves the group, account and ids as they were.
        if (snapshot == null) {
            return;
        }
        String[] ids = snapshot.splitItems();
        // The group gets its own ArrayList copy, so it does not share the array-backed list passed
        // to addAll below.
        HedgerController.setGroup(this.owner, new ChameleonGroup(this.symbol, this.exchange, this.currency, new ArrayList(Arrays.asList(ids)), this.label));
        HedgerController.setAccount(this.owner, (ChameleonAccount) null);
        HedgerController.getIds(this.owner).addAll(Arrays.asList(ids));
        HedgerController.setIds(this.owner, Collections.unmodifiableSet(HedgerController.getIds(this.owner)));
    }
}
