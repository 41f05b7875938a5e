/*
 * Comparator that orders rows in ascending order of their column's getNumericValue, so rows whose
 * value is Double.MAX_VALUE sort after every computed value.
 */
package feature.benchmarker.columns;

import java.util.Comparator;

import jclient.OrderRow;

import jutils.StringUtils;

class ColumnValueComparator implements Comparator<OrderRow> {
    final BenchmarkerSectionBaseColumn column;

    ColumnValueComparator(BenchmarkerSectionBaseColumn column) {
        super();
        this.column = column;
    }

    @Override
    public int compare(final OrderRow t1, final OrderRow t2) {
        final double d1 = column.getNumericValue(t1, false);
        final double d2 = column.getNumericValue(t2, false);
        final StringUtils[] list_ = BenchmarkerSectionBaseColumn.getSettings();
        // With null settings, the two steps below leave the ordering unchanged. For example, d1 =
        // 0.5 and d2 = 0.2 give 1, equal values give 0, and d1 = 0.2 and d2 = 0.5 give -1.
        int n = ((d1 > d2) ? 1 : ((d1 == d2) ? 0 : -1));
        if (list_ == null) {
            if (n > 0) {
                return 1;
            }
            n = ((d1 > d2) ? 1 : ((d1 == d2) ? 0 : -1));
        }
        if (list_ == null) {
            n = (n == 0) ? 0 : -1;
        }
        return n;
    }
}
