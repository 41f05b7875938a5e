package jsecdef;

import java.util.ArrayList;
import java.util.Collection;

import jfix.ColumnFilter;

/**
 * An ordered list of derivatives a strategy combines into combos. Subclasses tell the exchange
 * type of their entries and create empty lists of their own kind for derived sequences.
 */
public class ComboSequence<T extends ChainContract> extends ArrayList<T> {

    private static final long serialVersionUID = 1L;

    public ComboSequence() {
    }

    public ComboSequence(Collection<? extends T> items) {
        super(items);
    }

    /** The kind of the entries: that of the first one, EMPTY for an empty list. */
    public ColumnFilter getExchangeType() {
        return isEmpty() ? ColumnFilter.EMPTY : get(0).getKind();
    }

    /** An empty sequence of the same kind. */
    public ComboSequence<T> newEmpty() {
        return new ComboSequence<>();
    }

    /** The entries of this sequence the filter accepts, in a sequence of the same kind. */
    public ComboSequence<T> filter(java.util.function.Predicate<? super T> filter) {
        ComboSequence<T> result = newEmpty();
        for (T t : this) {
            if (filter.test(t)) {
                result.add(t);
            }
        }
        return result;
    }
}
