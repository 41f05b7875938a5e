/*
 * Set filter for two-leg strategies, accepting a contract when expiry pairs with either the first
 * or the second right column. Its static pairs are plain PairFilters, without the strike-kind
 * precondition of PairConditionFilter. The six columns it reports contain no setColumn, so the
 * inherited buildSets finds no set to extend and returns the superclass sets unchanged.
 */
package jalrorio.strategy.filter;

import jalrorio.AutoHotListValueHandler;
import jalrorio.MatchContext;

import jfix.ColumnFilter;

import jsecdef.StrategyColumns;
import jsecdef.ColumnIdEnum;
import jsecdef.ChainContract;

public class PairSetFilter extends SetFilter {

    private final static ColumnIdEnum[] columns2 =
        {StrategyColumns.expiry, StrategyColumns.firstRight, StrategyColumns.secondRight, 
        StrategyColumns.extra, StrategyColumns.tradingClass, StrategyColumns.underlying};

    /**
     * Combinatorics of strategies for different combinations of columns.
     */
    public final static KeyColumnFilter pairTU = new PairFilter(StrategyColumns.expiry, StrategyColumns.firstRight);
    /**
     * Each pair reads expiry from the contract and, for the right column, the strike of a
     * derivative.
     */
    public final static KeyColumnFilter pairTV = new PairFilter(StrategyColumns.expiry, StrategyColumns.secondRight);

    @Override
    public ColumnIdEnum[] getColumns() {
        return columns2;
    }

    @Override
    protected boolean accepts(ColumnFilter kind, MatchContext ctx) {
        // Same derivative-only rule as PairFilter.
        boolean result = kind.isDerivative();
        return result;
    }

    @Override
    public boolean matches(AutoHotListValueHandler source, ChainContract tdata) {
        // The first pair that matches decides; pairTV runs only when pairTU fails.
        boolean result = pairTU.matches(source, tdata); // T + U
        if (!result) {
            result = pairTV.matches(source, tdata); // T + V
            if (!result) {
                return false;
            }
        }
        return true;
    }
}
