package feature.spread.options;

import java.util.ArrayList;
import java.util.List;

/**
 * The leg filter of a spread search: the strategy the legs are built for and the primary filters
 * a leg must pass. Subclasses find the row of the first leg that passes.
 */
public abstract class OptionFilterBase implements Cloneable {

    private final Object strategy;
    private List<ComboFilter> primaryFilters = new ArrayList<>();

    protected OptionFilterBase(Object strategy) {
        this.strategy = strategy;
    }

    /** The strategy the legs are built for. */
    public Object getStrategy() {
        return strategy;
    }

    /** The filters every leg must pass, in the order they are checked. */
    public List<ComboFilter> primaryFilters() {
        return primaryFilters;
    }

    public void addPrimaryFilter(ComboFilter filter) {
        primaryFilters.add(filter);
    }

    /** The row of the first leg that passes the filter; null when none does. */
    public abstract Object findRow(ComboFilter filter);

    /** A copy with its own list of primary filters; the filters themselves are shared. */
    public OptionFilterBase copy() {
        try {
            OptionFilterBase copy = (OptionFilterBase) super.clone();
            copy.primaryFilters = new ArrayList<>(primaryFilters);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
