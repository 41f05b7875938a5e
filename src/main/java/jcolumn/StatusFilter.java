/*
 * Outside debug mode, accepts a row only if it is non-null and valid, its contract is not excluded
 * and that contract's column filter is ACTIVE; it returns false at the first check that fails.
 */
package jcolumn;

import jclient.Contract2;
import jclient.TableRow;

import jfix.ColumnFilter;

import jtable.layout.RowPredicate;

final class StatusFilter implements RowPredicate {
    @Override
    public boolean accept(TableRow row) {
        boolean debugMode = Column.isDebugMode();
        if (!debugMode && row == null)
            return false;
        final Contract2 contract = row.getContract();
        boolean check = row.isValid();
        if (!debugMode) {
            if (!check)
                return false;
            check = Contract2.isExcluded(contract);
        }
        if (check)
            return false;
        return contract.getColumnFilter() == ColumnFilter.ACTIVE;
    }
}
