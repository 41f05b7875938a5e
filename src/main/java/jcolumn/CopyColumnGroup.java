/*
 * Copyable, customizable column group that keeps the LayoutKeys default id sets and changes only
 * which columns are laid out. The two configure methods feed a Columns marker in a fixed order,
 * and feature flags from the context decide which optional sets join.
 */
package jcolumn;

final class CopyColumnGroup extends LayoutKeys {
    CopyColumnGroup(String key, boolean isOffline) {
        super(key, isOffline);
    }

    @Override
    public boolean isCustomizable() {
        return true;
    }

    @Override
    protected int[] getPrimaryColumnIds() {
        return LayoutKeys.defaultPrimaryColumnIds();
    }

    @Override
    protected int[] getSecondaryColumnIds() {
        return defaultSecondaryColumnIds();
    }

    @Override
    public boolean isCopyable() {
        return true;
    }

    @Override
    public void configurePrimaryColumns(Columns marker) {
        
        // Column 56 goes in ahead of the base set and 75 after the trailing columns; the feature
        // checks in between add nothing when their flags are off.
        marker.addColumn(56);
        marker.addColumns(ColumnIdConstants.BASE_COLUMNS);
        if (getContext().getFeatures().hasFeatureColumns())
            marker.addColumns(FEATURE_COLUMNS);
        if (getContext().getFeatures().hasExtendedColumns())
            marker.addColumnGroup(LayoutKeys.EXTENDED_COLUMNS);
        marker.appendColumns(ColumnIdConstants.TRAILING_COLUMNS);
        marker.addColumn(75);
        if (!getContext().getFeatures().id().isSet()) {
            marker.addColumns(ColumnIdConstants.EXTRA_COLUMNS);
        }

    }

    @Override
    public void configureSecondaryColumns(Columns marker) {
        marker.addColumns(LEADING_COLUMNS);
        marker.addColumn(3031);
    }
}
