package jcolumn.sort;

/**
 * A value sorter that may order by absolute values; only comparators of this kind may keep a sort
 * up while values change. Subclasses say whether their values support absolute ordering.
 */
public abstract class AbsoluteComparator extends AbsoluteValueSorter {

    /** Whether the values of this sorter can be ordered by their size alone. */
    protected boolean isAbsoluteSupported() {
        return false;
    }

    @Override
    public boolean isAbsolute() {
        return isAbsoluteSupported() && super.isAbsolute();
    }
}
