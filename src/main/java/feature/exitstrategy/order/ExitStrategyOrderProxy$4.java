package feature.exitstrategy.order;

import jcolumn.Layout;

/**
 * The column layout of an exit order's editor: made for the entry alone and fixed, so the user
 * cannot change its columns.
 */
class ExitStrategyOrderProxy$4 extends Layout {
    private final ExitStrategyOrderEntry entry;

    ExitStrategyOrderProxy$4(ExitStrategyOrderEntry entry, String name) {
        super(name);
        this.entry = entry;
    }

    /** The entry the layout was made for. */
    ExitStrategyOrderEntry getEntry() {
        return entry;
    }

    @Override
    public boolean isModifiable() {
        return false;
    }
}
