package jfa.allocations.tool;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JTextField;

/**
 * What the user filters the allocation tool's accounts by: the filters the filter rows built and
 * the text typed into the name filter field. Listeners hear when the filters are replaced.
 */
public class AllocationToolState {

    private final List<Runnable> listeners = new CopyOnWriteArrayList<>();
    private final JTextField filterField = new JTextField();
    private volatile AllocationToolDocument document = new AllocationToolDocument();

    /** The filters in force; empty when none is set. */
    public AllocationToolDocument getDocument() {
        return document;
    }

    /** Puts the filters in force (null clears them) and tells the listeners. */
    public void setDocument(AllocationToolDocument document) {
        this.document = document == null ? new AllocationToolDocument() : document;
        for (Runnable listener : listeners) {
            listener.run();
        }
    }

    private volatile jalrotor.def.AccountSpec accountSpec;

    /** The group or profile the tool allocates to; null until one is chosen. */
    public jalrotor.def.AccountSpec getAccountSpec() {
        return accountSpec;
    }

    /** Chooses the group or profile to allocate to and tells the listeners when it changed. */
    public void setAccountSpec(jalrotor.def.AccountSpec spec) {
        if (java.util.Objects.equals(this.accountSpec, spec)) {
            return;
        }
        this.accountSpec = spec;
        for (Runnable listener : listeners) {
            listener.run();
        }
    }

    /** The field the user types an account name into to narrow the rows shown. */
    public JTextField getFilterField() {
        return filterField;
    }

    /** The text typed into the name filter, trimmed. */
    public String getFilterText() {
        String text = filterField.getText();
        return text == null ? "" : text.trim();
    }

    public void addListener(Runnable listener) {
        listeners.add(listener);
    }

    public void removeListener(Runnable listener) {
        listeners.remove(listener);
    }
}
