package feature.diagnostics.dividends;

import javax.swing.tree.TreeNode;

import feature.diagnostics.DiagnosticNode2;

/**
 * Root of the dividends tree: the schedules group and the packages group, built again on each
 * populate.
 */
class DividendsRootNode extends DiagnosticNode2<TreeNode> {
    DividendsRootNode() {
        super(null);
    }

    /** Replaces the groups with ones built from the current dividend data. */
    void populate() {
        clearChildren();
        addChild(new DividendSchedulesGroup(this));
        addChild(new DividendPackagesGroup(this));
    }

    @Override
    public String toString() {
        return "Dividends";
    }
}
