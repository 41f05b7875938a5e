/*
 * Matches derivative contracts on a pair of key columns given at construction. getValue maps the
 * strategy columns onto contract fields: right columns give the strike, while expiry and left
 * columns give the expiry. The three static pairs are reused by SetFilter, and subclasses replace
 * the column pair by overriding getColumns.
 */
package jalrorio.strategy.filter;

import jalrorio.MatchContext;

import jfix.ColumnFilter;

import jsecdef.StrategyColumns;
import jsecdef.ColumnIdEnum;
import jsecdef.ChainContract;

import jutils.StringUtils;

public class PairFilter extends KeyColumnFilter {

    public final static KeyColumnFilter pairOne = new PairFilter(StrategyColumns.firstLeft, StrategyColumns.firstRight);
    public final static KeyColumnFilter pairTwo = new PairFilter(StrategyColumns.secondLeft, StrategyColumns.secondRight);
    public final static KeyColumnFilter pairThree = new PairFilter(StrategyColumns.thirdLeft, StrategyColumns.thirdRight);

    /**
     * The two columns passed to the constructor, in order; they are only reported when getColumns
     * is not overridden.
     */
    private ColumnIdEnum[] columns;

    @Override
    public ColumnIdEnum[] getColumns() {
        return columns;
    }

    public PairFilter(ColumnIdEnum put, ColumnIdEnum call) {
        columns = new ColumnIdEnum[]{put, call};
    }

    @Override
    protected boolean accepts(ColumnFilter kind, MatchContext ctx) {
        boolean result = kind.isDerivative();
        return result;
    }

    @Override
    public Object getValue(ChainContract contract, ColumnIdEnum column, boolean forced) {
        Object result = null;
        // Right columns report the strike, but only for derivative contracts; for anything else
        // the value stays null.
        if (column == StrategyColumns.firstRight
                || column == StrategyColumns.secondRight
                || column == StrategyColumns.thirdRight) {
            if (contract.getKind().isDerivative()) {
                result = contract.get(ColumnIdEnum.STRIKE, forced);
            }
        } else if (column == StrategyColumns.expiry
                || column == StrategyColumns.firstLeft
                || column == StrategyColumns.secondLeft
                || column == StrategyColumns.thirdLeft) {
            // Expiry and every left column share the contract's EXPIRY value, so a left/expiry
            // pair compares expiries.
            result = contract.get(ColumnIdEnum.EXPIRY, forced);
        } else if (column == StrategyColumns.right) {
            // Right and trading class are always read unforced, whatever the forced argument is.
            final String right = StringUtils.toLabel(contract.get(ColumnIdEnum.RIGHT, false));
            // "???" is reported as null
            result = "???".equals(right) ? null : right;
        } else if (column == StrategyColumns.tradingClass) {
            result = contract.get(ColumnIdEnum.TRADING_CLASS, false);
        }
        return result;
    }
}
