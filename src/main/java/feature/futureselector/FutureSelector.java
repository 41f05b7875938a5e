package feature.futureselector;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jclient.Contract2;

/**
 * Holds the future a user picked and tells its selection listeners. It remembers whether the
 * last pick differs from the contract selected before it.
 */
public class FutureSelector {
    private final List<SelectionListener> listeners = new CopyOnWriteArrayList<>();
    private Contract2 selected;
    private boolean changed;

    public FutureSelector(Contract2 current) {
        this.selected = current == null ? Contract2.EMPTY : current;
    }

    public void addSelectionListener(SelectionListener listener) {
        listeners.add(listener);
    }

    public void removeSelectionListener(SelectionListener listener) {
        listeners.remove(listener);
    }

    public Contract2 getSelected() {
        return selected;
    }

    /** Whether the last selection replaced a different contract. */
    public boolean isChanged() {
        return changed;
    }

    /** Stores the chosen contract and tells every listener. */
    public void select(Contract2 child) {
        Contract2 next = child == null ? Contract2.EMPTY : child;
        changed = next != selected && (Contract2.isEmpty(next) != Contract2.isEmpty(selected)
                || next.getConid() != selected.getConid());
        selected = next;
        for (SelectionListener listener : listeners) {
            listener.onSelected(next);
        }
    }
}
