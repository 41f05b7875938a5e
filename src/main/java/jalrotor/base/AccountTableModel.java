package jalrotor.base;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;

import javax.swing.table.AbstractTableModel;

import jalrotor.AccountEntry;
import jalrotor.AccountUpdate;
import jalrotor.decorator.Decorator;
import jalrotor.def.AccountSpec;

/**
 * The rows of an account table, one account entry each, for the account the page shows. Updates
 * from the account data reach the listeners by key; decorators rewrite the entries shown.
 */
public abstract class AccountTableModel extends AbstractTableModel {

    private final List<AccountEntry> entries = new ArrayList<>();
    private final List<AccountEntry> shown = new ArrayList<>();
    private final List<BiConsumer<String, AccountUpdate>> updateListeners = new CopyOnWriteArrayList<>();
    private List<Decorator> decorators = Collections.emptyList();
    private BiFunction<List<Decorator>, AccountEntry, AccountEntry> mapper;
    private AccountSpec accountSpec = AccountSpec.EMPTY;

    public AccountSpec getAccountSpec() {
        return accountSpec;
    }

    /** Shows the account; the rows are redrawn for it. */
    public void setAccountSpec(AccountSpec spec) {
        accountSpec = spec == null ? AccountSpec.EMPTY : spec;
        refresh();
    }

    /** Replaces the entries, one per row. */
    public void setRows(List<AccountEntry> rows) {
        entries.clear();
        if (rows != null) {
            entries.addAll(rows);
        }
        refresh();
    }

    /** Applies the decorators to the entries again and redraws every row. */
    public void refresh() {
        shown.clear();
        for (AccountEntry e : entries) {
            shown.add(mapper == null ? e : mapper.apply(decorators, e));
        }
        fireTableDataChanged();
    }

    /** Hands an update from the account data to the listeners of its key, then redraws. */
    public void applyUpdate(AccountUpdate update) {
        if (update == null) {
            return;
        }
        for (BiConsumer<String, AccountUpdate> l : updateListeners) {
            l.accept(update.getKey(), update);
        }
        fireTableDataChanged();
    }

    public void addUpdateListener(BiConsumer<String, AccountUpdate> listener) {
        if (listener != null) {
            updateListeners.add(listener);
        }
    }

    public void removeUpdateListener(BiConsumer<String, AccountUpdate> listener) {
        updateListeners.remove(listener);
    }

    /** The decorators and how they turn an entry into the one shown. */
    public void setDecorators(List<Decorator> models, BiFunction<List<Decorator>, AccountEntry, AccountEntry> mapper) {
        this.decorators = models == null ? Collections.emptyList() : new ArrayList<>(models);
        this.mapper = mapper;
        refresh();
    }

    /** The entry shown in the row. */
    public AccountEntry getEntry(int row) {
        return shown.get(row);
    }

    /** The text that names the row: its entry's display name. */
    public String getRowName(int row) {
        return row < 0 || row >= shown.size() ? null : shown.get(row).getDisplayName();
    }

    @Override
    public int getRowCount() {
        return shown.size();
    }
}
