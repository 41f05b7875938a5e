/*
 * Builds the list of table rows for one account whenever the set of model codes changes, and hands
 * that list to the owning AccountTableModel. onChanged walks the owner's entries for the stored
 * AccountSpec and adds one account row for each entry that passes the status checks. It then adds
 * one sub-row per model code and a "Core" sub-row under each entry that is neither inactive nor
 * aggregate.
 */
package jalrotor.base;

import jalrotor.AccountEntry;
import jalrotor.def.AccountSpec;
import jalrotor.models.ModelsListener;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * The three hide flags are fixed at construction, so a change in filtering needs a new builder.
 */
class AccountRowBuilder implements ModelsListener {
    final AccountSpec accountSpec;
    final boolean hideInactive;
    final boolean hideLocked;
    final boolean hideClosed;
    final AccountTableModel owner;

    AccountRowBuilder(AccountTableModel owner, AccountSpec accountSpec, boolean hideInactive, boolean hideLocked, boolean hideClosed) {
        this.owner = owner;
        this.accountSpec = accountSpec;
        this.hideInactive = hideInactive;
        this.hideLocked = hideLocked;
        this.hideClosed = hideClosed;
    }

    @Override
    public void onChanged(String name, Set<String> modelCodes) {
        boolean normal = AccountPage.normalMode();
        // Copying into a TreeSet sorts the codes, so sub-rows come out in sorted order whatever
        // order the caller used.
        Set groups = new TreeSet(modelCodes);
        List rows = new LinkedList();
        Iterator acntEntryIter = owner.getEntries(accountSpec).iterator();

        while (acntEntryIter.hasNext()) {
            AccountEntry accountEntry = (AccountEntry) acntEntryIter.next();
            // Outside normal mode the loop stops at the first entry, so an empty list is passed to
            // setRows.
            if (!normal) {
                break;
            }

            // An entry is dropped here when it is inactive and hideInactive is false; the locked
            // and closed checks below follow the same pattern.
            if (!hideInactive && accountEntry.isInactive()) {
                continue;
            }

            if (!hideLocked && accountEntry.isLocked()) {
                continue;
            }

            if (!hideClosed && accountEntry.isClosed()) {
                continue;
            }

            rows.add(new AccountKey(accountEntry, accountSpec, false));

            // Inactive and aggregate entries keep their own row but get no model sub-rows.
            if (accountEntry.isInactive() || accountEntry.isAggregate()) {
                continue;
            }

            // one row per model, plus a "Core" row when there are models
            Iterator modelCodeIter = groups.iterator();

            while (modelCodeIter.hasNext()) {
                String modelCode = (String) modelCodeIter.next();
                rows.add(new AccountKey(accountEntry, new AccountSpec(accountSpec.getAccount(), modelCode), true));
            }

            // With models {"B","A"}, one entry yields four rows: the entry, A, B, then Core; with
            // no models it yields only the entry row.
            if (!groups.isEmpty()) {
                rows.add(new AccountKey(accountEntry, new AccountSpec(accountSpec.getAccount(), "Core"), true));
            }
        }

        AccountTableModel.setRows(owner, rows);
    }
}
