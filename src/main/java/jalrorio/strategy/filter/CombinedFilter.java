/*
 * Accepts a contract when any one of three pairings of the expiry column with a right column
 * matches. The three static filters each require a registered strike-kind rule before their pair
 * check runs. They are tried in order and the first success wins: if pairTU fails and pairTV
 * passes, the result is true and pairTW is never consulted. getColumns reports a fixed
 * seven-column key, whatever the constructor passes up.
 */
package jalrorio.strategy.filter;

import jalrorio.AutoHotListValueHandler;

import jsecdef.StrategyColumns;
import jsecdef.ColumnIdEnum;
import jsecdef.ChainContract;

public class CombinedFilter extends PairFilter {

    /**
     * Combinatorics of strategies for different combinations of columns.
     */
    public final static KeyColumnFilter pairTU = new PairConditionFilter(StrategyColumns.expiry, StrategyColumns.firstRight);
    public final static KeyColumnFilter pairTV = new PairConditionFilter(StrategyColumns.expiry, StrategyColumns.secondRight);
    public final static KeyColumnFilter pairTW = new PairConditionFilter(StrategyColumns.expiry, StrategyColumns.thirdRight);

    /**
     * Key columns reported for this filter; they replace the two INVALID columns given to the
     * superclass constructor.
     */
    private final static ColumnIdEnum[] allColumns =
        {StrategyColumns.expiry, StrategyColumns.strikeKind, StrategyColumns.firstRight, StrategyColumns.secondRight,
            StrategyColumns.thirdRight, StrategyColumns.tradingClass, StrategyColumns.underlying};

    @Override
    public ColumnIdEnum[] getColumns() {
        return allColumns;
    }

    public CombinedFilter() {
        super(ColumnIdEnum.INVALID, ColumnIdEnum.INVALID);
    }

    @Override
    public boolean matches(AutoHotListValueHandler source, ChainContract contract) {
        // Logical OR of the three pair filters, evaluated lazily so later pairs run only when
        // earlier ones fail.
        boolean result = pairTU.matches(source, contract);   // T + U
        if (!result) {
            result = pairTV.matches(source, contract);      // T + V
            if (!result) {
                result = pairTW.matches(source, contract);   // T + W
                if (!result) {
                    return false;
                }
            }
        }
        return true;
    }
}
