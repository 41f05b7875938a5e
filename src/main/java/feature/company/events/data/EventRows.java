package feature.company.events.data;

import java.util.Comparator;

import jcolumn.sort.MissingContractDetailsColumn;
import jcolumn.sort.SortContext;
import jcolumn.sort.SortableList;

import jtable.basic.RowCollectionImpl;

/** The rows of a company events table, kept in the order the table's sort column gives. */
public class EventRows<T> extends RowCollectionImpl<T> implements SortableList {

    private static final long serialVersionUID = 1L;

    private final transient SortContext<T> model;

    public EventRows(SortContext<T> model) {
        this.model = model;
    }

    /** Sorts the rows by the model's sort column; rows stay as they are while none is set. */
    @Override
    public void resort() {
        MissingContractDetailsColumn<T> data = model == null ? null : model.getColumnData();
        if (data == null) {
            return;
        }
        Comparator<T> comparator = data.getComparator();
        if (comparator == null && data.getFactory() != null) {
            comparator = data.getFactory().comparatorFor(model);
            if (comparator != null && !data.isAscending()) {
                comparator = comparator.reversed();
            }
        }
        if (comparator != null) {
            sort(comparator);
        }
    }
}
