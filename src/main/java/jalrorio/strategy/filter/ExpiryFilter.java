/*
 * Filters stock contracts by key columns, expiry alone here, with subclasses widening the set
 * through getColumns. matches walks those columns, looks up a rule for each in the session
 * registry and rejects the contract on the first rule that fails. getValue supplies the raw column
 * values and returns null for any column it does not handle.
 */
package jalrorio.strategy.filter;

import jalrorio.AutoHotListValueHandler;
import jalrorio.MatchContext;

import jfix.ColumnFilter;

import jsecdef.StrategyColumns;
import jsecdef.ButtonActionHandler;
import jsecdef.ColumnIdEnum;
import jsecdef.ChainContract;

/**
 * Filter on the expiry column.
 */
public class ExpiryFilter extends KeyColumnFilter {

    private final static ColumnIdEnum[] expiryColumns = {StrategyColumns.expiry};

    @Override
    public ColumnIdEnum[] getColumns() {
        return expiryColumns;
    }

    @Override
    protected boolean accepts(ColumnFilter kind, MatchContext ctx) {
        boolean result = (kind == ColumnFilter.STOCK);
        return result;
    }

    @Override
    public Object getValue(ChainContract contract, ColumnIdEnum column, boolean forced) {
        Object result = null;
        // Only EXPIRY yields a value; any other column falls through and leaves the result null.
        switch (column) {
            case EXPIRY:
                result = contract.get(ColumnIdEnum.EXPIRY, forced);
                break;
        }
        return result;
    }

    @Override
    public boolean matches(AutoHotListValueHandler source, ChainContract contract) {
        final ColumnIdEnum[] columns = this.getColumns();
        // Iterates getColumns() rather than expiryColumns, so subclasses that override it are
        // checked against their own columns.
        for (int i = 0; i < columns.length; i++) {
            // The registry lookup comes before the null test, so a null contract is rejected at
            // the first column.
            ButtonActionHandler rule = source.getSession().getRegistry().get(columns[i]);
            if (contract == null) {
                return false;
            }
            // columns without a registered rule are skipped
            if (rule != null && !rule.check(contract)) {
                return false;
            }
        }
        return true;
    }
}
