package feature.activitymonitor.ui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jalrotor.def.AccountSpec;

/**
 * One partition of the portfolio as the performance combo lists it: its rows (headers, models and
 * user accounts) in display order.
 */
public final class MissingContractDetailsColumn {

    /** The partition of the whole portfolio: a single default row. */
    public static final MissingContractDetailsColumn DEFAULT = new MissingContractDetailsColumn(
            Collections.singletonList(new ItemList(PerformancePartitionDataModel$EntryType.UACCOUNT,
                    AccountSpec.DEFAULT, AccountSpec.DEFAULT_NAME, null)));

    private final List<ItemList> entries;

    public MissingContractDetailsColumn(List<ItemList> entries) {
        this.entries = Collections.unmodifiableList(new ArrayList<>(entries));
    }

    public List<ItemList> getEntries() {
        return entries;
    }

    public boolean isEmpty() {
        return entries.isEmpty();
    }

    /** Whether some row can be chosen. */
    public boolean isSelectable() {
        for (ItemList entry : entries) {
            if (entry.isSelectable()) {
                return true;
            }
        }
        return false;
    }

    /** The row with the longest text, which sizes the combo. */
    public ItemList getPrototypeEntry() {
        ItemList widest = null;
        for (ItemList entry : entries) {
            if (widest == null || entry.getLabel().length() > widest.getLabel().length()) {
                widest = entry;
            }
        }
        return widest;
    }

    /** Whether a choosable row stands for the account spec. */
    public boolean matches(AccountSpec spec) {
        for (ItemList entry : entries) {
            if (entry.isSelectable() && entry.getValue() != null && entry.getValue().equals(spec)) {
                return true;
            }
        }
        return false;
    }
}
