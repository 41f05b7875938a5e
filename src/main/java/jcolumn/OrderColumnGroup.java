/*
 * Unshared, customizable column group that starts from the LayoutKeys default id sets with a few
 * ids removed. It lays out the base columns, the optional feature and extended sets, and the
 * trailing columns.
 */
package jcolumn;

import jutils.IntList;

final class OrderColumnGroup extends LayoutKeys {

    OrderColumnGroup(String key, boolean isOffline) {
        super(key, isOffline);
    }

    @Override
    public boolean isShared() {
        return false;
    }

    @Override
    public boolean isCustomizable() {
        return true;
    }

    @Override
    protected int[] getPrimaryColumnIds() {
        // Four ids are removed from the primary defaults here, and three from the secondary ones
        // below; each array is built fresh per call.
        IntList list = IntList.of(LayoutKeys.defaultPrimaryColumnIds());
        list.remove(1081);
        list.remove(1161);
        list.remove(17);
        list.remove(15);
        return list.toArray();
    }

    @Override
    protected int[] getSecondaryColumnIds() {
        IntList list = IntList.of(defaultSecondaryColumnIds());
        list.remove(3028);
        list.remove(3302);
        list.remove(3300);
        return list.toArray();
    }

    @Override
    public void configurePrimaryColumns(Columns marker) {

        // Same order as CopyColumnGroup, but without column 56 in front, column 75 at the end or
        // the extra columns.
        marker.addColumns(ColumnIdConstants.BASE_COLUMNS);
        if (getContext().getFeatures().hasFeatureColumns())
            marker.addColumns(FEATURE_COLUMNS);
        if (getContext().getFeatures().hasExtendedColumns())
            marker.addColumnGroup(LayoutKeys.EXTENDED_COLUMNS);
        marker.appendColumns(ColumnIdConstants.TRAILING_COLUMNS);

    }

    @Override
    public void configureSecondaryColumns(Columns marker) {
        marker.addColumns(LEADING_COLUMNS);
        marker.addColumn(3031);
    }
}
