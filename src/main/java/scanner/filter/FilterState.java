package scanner.filter;

import scanner.AdvancedFilter;
import scanner.permission.ScanRequest;

/**
 * The filter a panel's inputs edit together, e.g. the lower and upper inputs of a range: they
 * write into one working copy, which is handed on to the underlying context each time it is
 * applied. Reading gives the working copy, so one input sees what the other just wrote.
 */
public class FilterState implements FilterContext {

    private final FilterContext delegate;
    private AdvancedFilter working;

    public FilterState(FilterContext delegate) {
        this.delegate = delegate;
    }

    public FilterContext getDelegate() {
        return delegate;
    }

    /** The working copy; the underlying filter until an input wrote something. */
    @Override
    public AdvancedFilter getFilter() {
        if (working != null) {
            return working;
        }
        return delegate == null ? null : delegate.getFilter();
    }

    @Override
    public void applyFilter(AdvancedFilter filter, boolean refresh) {
        working = filter == null ? null : filter.copy();
        if (delegate != null) {
            delegate.applyFilter(filter, refresh);
        }
    }

    @Override
    public ScanRequest getPermission() {
        return delegate == null ? null : delegate.getPermission();
    }

    /** Drops the working copy, so the underlying filter is read again. */
    @Override
    public void refresh() {
        working = null;
        if (delegate != null) {
            delegate.refresh();
        }
    }

    public boolean isModified() {
        return working != null && (delegate == null || !working.equals(delegate.getFilter()));
    }
}
