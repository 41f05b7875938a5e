/*
 * Wraps another EntrySource and adjusts which columns it reports for one order row. getColumns
 * copies the source's columns into a new HashSet, so removals here never change the source's set.
 * It then removes or adds specific registry columns based on release mode, whether the factory is
 * a SpreadBuilderPanel, the includeExtra flag, the context's trading and settings permissions, and
 * the order's allocation parameters.
 */
package jcolumn;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import jclient.TableRow;

import fa.allocations.AllocationParams;

import feature.spreadbuilder.ui.SpreadBuilderPanel;

import trader.extendedentry.EntrySource;
import trader.extendedentry.factory.EntryFactory;

final class ColumnSetFilter implements EntrySource {
    final EntrySource source;
    final EntryFactory factory;
    final TableRow order;

    final boolean includeExtra;


    ColumnSetFilter(EntrySource source, EntryFactory factory, TableRow order, boolean includeExtra) {
        this.source = source;
        this.factory = factory;
        this.order = order;
        this.includeExtra = includeExtra;
    }

    @Override
    public Set<Column> getColumns() {
        Set<Column> set = new HashSet<Column>(this.source.getColumns());
        boolean releaseMode = Column.isReleaseMode();
        if (!releaseMode && this.factory instanceof SpreadBuilderPanel) {
            for (Iterator<Column> it = set.iterator(); it.hasNext();) {
                Column c = it.next();
                // Spread builder hides these columns for allocated orders
                if (this.order.getOrder().isAllocated() && (c.getColumnId() == 3570 || c.getColumnId() == 3190)) {
                    it.remove();
                }
            }
        }
        // Because && binds tighter than ||, outside release mode column 3081 is added when the
        // factory is a spread builder or includeExtra is set; the set ignores a second add.
        if (!releaseMode && this.factory instanceof SpreadBuilderPanel ||
                !releaseMode && this.includeExtra) {
            set.add(OrderColumns.registry.get(3081));
        }
        // Column 3085 needs trading or the settings permission, and valid allocation params
        if (!releaseMode && !Column.getContext().isTradingEnabled()
                && !Column.getContext().getSettings().isAllowed()) {
            set.remove(OrderColumns.registry.get(3085));
            // Returns early because column 3085 is already removed, so the allocation-params check
            // below is skipped.
            return set;
        }
        AllocationParams params = this.order.getOrder().getAllocationParams();
        // This check runs in release mode too: null or invalid params always drop column 3085.
        if (params == null || !params.isValid()) {
            set.remove(OrderColumns.registry.get(3085));
        }
        return set;
    }
}
