/*
 * Extends the expiry filter with the dividend-protection column, so the inherited matches loop
 * also checks any registry rule for that column and still accepts only stock contracts.
 */
package jalrorio.strategy.filter;

import jsecdef.StrategyColumns;
import jsecdef.ColumnIdEnum;
import jsecdef.ChainContract;

public class DividendFilter extends ExpiryFilter {

    private final static ColumnIdEnum[] dividendColumns = {StrategyColumns.expiry, StrategyColumns.dividendProtection};

    @Override
    public ColumnIdEnum[] getColumns() {
        return dividendColumns;
    }

    @Override
    public Object getValue(ChainContract contract, ColumnIdEnum column, boolean forced) {
        Object result = null;
        // Only DIVIDEND_PROTECTION is read here; every other column, including EXPIRY, is resolved
        // by ExpiryFilter.
        switch (column) {
            case DIVIDEND_PROTECTION:
                result = contract.get(ColumnIdEnum.DIVIDEND_PROTECTION, forced);
                break;
            default:
                result = super.getValue(contract, column, forced);
                break;
        }
        return result;
    }
}
