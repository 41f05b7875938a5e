/*
 * A tagged sort item that adds a table-type check to availability. When LicenseGate.e() returns
 * non-null, the item also needs the parent's availability and tag visibility. If ModelStore is
 * enabled, the table must also be a BenchmarkerPerformanceTable.
 */
package jclient.popup;

import feature.benchmarker.performance.BenchmarkerPerformanceTable;

import javax.swing.JTable;

import jtable.basic.IColumn;

import jutils.StringUtils;

import trader.common.tag.Tag;

import feature.partitions.ModelStore;

final class BenchmarkerSortMenuItem extends TaggedSortMenuItem {
    BenchmarkerSortMenuItem(SortType type, SortType secondaryType,final Tag tag) {
        super(type, secondaryType,tag);
    }
    @Override
    public boolean isAvailableFor(JTable table, IColumn c) {
        StringUtils[] guard = LicenseGate.e();
        boolean available = super.isAvailableFor(table, c);
        if( guard == null )
            return available;
        if( !available || !isTagVisible(table, c) )
            return false;
        // With ModelStore disabled, the table-type test is skipped, so any table that passed the
        // earlier checks qualifies.
        if( !ModelStore.getInstance().isEnabled() )
            return true;
        return table instanceof BenchmarkerPerformanceTable;
    }
}
