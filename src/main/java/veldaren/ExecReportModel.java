package veldaren;

import java.util.List;

import javax.swing.AbstractListModel;

/**
 * A list model over a list the caller supplies; changes made through the model are reported to
 * the list's views.
 */
public class ExecReportModel<T, L extends List<T>> extends AbstractListModel<T> {

    private L items;

    public ExecReportModel(L items) {
        this.items = items;
    }

    /** The list behind the model. */
    public L getItems() {
        return items;
    }

    /** Replaces the list behind the model. */
    public void setData(L data) {
        int oldSize = getSize();
        this.items = data;
        if (oldSize > 0) {
            fireIntervalRemoved(this, 0, oldSize - 1);
        }
        if (getSize() > 0) {
            fireIntervalAdded(this, 0, getSize() - 1);
        }
    }

    public void addItem(T item) {
        items.add(item);
        fireIntervalAdded(this, items.size() - 1, items.size() - 1);
    }

    public T removeAt(int index) {
        T removed = items.remove(index);
        fireIntervalRemoved(this, index, index);
        return removed;
    }

    @Override
    public int getSize() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getElementAt(int index) {
        return items.get(index);
    }
}
