package jcolumn;

import java.util.Comparator;

import jclient.Order;
import jclient.TableRow;

/**
 * Sorts rows by the time in force of their orders, alphabetically; rows without an order or a
 * time in force come last.
 */
class TifComparator implements Comparator<TableRow> {

    @Override
    public int compare(TableRow row1, TableRow row2) {
        String tif1 = tifOf(row1);
        String tif2 = tifOf(row2);
        if (tif1 == null || tif2 == null) {
            return tif1 == tif2 ? 0 : (tif1 == null ? 1 : -1);
        }
        return tif1.compareToIgnoreCase(tif2);
    }

    private static String tifOf(TableRow row) {
        Order order = row == null ? null : row.getOrder();
        String tif = order == null ? null : order.getTif();
        return tif == null || tif.isEmpty() ? null : tif;
    }
}
