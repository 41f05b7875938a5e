/*
 * Orders rows by their contract's column filter using ColumnFilter.compareTo, and in release mode
 * breaks ties by dividend yield, lowest first. In release mode a contract that Contract2.isUnset
 * reports is ranked as ColumnFilter.NONE.
 */
package jcolumn;

import java.util.Comparator;

import jclient.Contract2;
import jclient.TableRow;

import jfix.ColumnFilter;

final class DividendComparator implements Comparator<TableRow> {
    @Override
    public int compare(TableRow r1, TableRow r2) {
        final Contract2 c1 = r1.getContract();
        final Contract2 c2 = r2.getContract();
        final boolean releaseMode = Column.isReleaseMode();
        final ColumnFilter f1
            = (releaseMode
               ? Contract2.isUnset(c1) ? ColumnFilter.NONE
                  : c1.getColumnFilter() : c1.getColumnFilter());
        final ColumnFilter f2
            = (releaseMode
               ? Contract2.isUnset(c2) ? ColumnFilter.NONE
                  : c2.getColumnFilter() : c2.getColumnFilter());
        int results = f1.compareTo(f2);
        if (releaseMode) {
            if (results == 0) {
                // Double.compareTo gives a total order even for NaN and negative zero, unlike
                // relational operators on primitives.
                Double y1 = Double.valueOf(DividendsColumn.getDividendYield(r1));
                Double y2 = Double.valueOf(DividendsColumn.getDividendYield(r2));
                results = y1.compareTo(y2);
            }
            return results;
        }
        return results;
    }
}
