package feature.description;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The entries of one description, in order, and the context they are rendered in.
 */
public class FinancialValue {

    /** The description before anything was loaded. */
    public static final FinancialValue NONE = new FinancialValue(null, Collections.emptyList());

    private final Object context;
    private final List<AccountChangeListener> entries;

    public FinancialValue(Object context, List<? extends AccountChangeListener> entries) {
        this.context = context;
        this.entries = new ArrayList<>(entries);
    }

    public int size() {
        return entries.size();
    }

    public AccountChangeListener get(int index) {
        return entries.get(index);
    }

    public Object getContext() {
        return context;
    }
}
