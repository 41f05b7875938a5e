/*
 * Builds value sets over nine key columns and matches a contract when any of the three standard
 * left/right pairs matches. buildSets takes the superclass sets and, in the slot for setColumn,
 * adds the values 1, 2 and 3. The placeholder columns given to the constructor are never reported,
 * because getColumns is overridden.
 */
package jalrorio.strategy.filter;

import java.util.HashSet;

import jalrorio.AutoHotListValueHandler;
import jalrorio.MatchContext;

import jsecdef.StrategyColumns;
import jsecdef.ColumnIdEnum;
import jsecdef.ComboSequence;
import jsecdef.ChainContract;

public class SetFilter extends PairFilter {

    private final static ColumnIdEnum[] setColumns = {
        StrategyColumns.setColumn,
        StrategyColumns.firstLeft, StrategyColumns.secondLeft, StrategyColumns.thirdLeft,
        StrategyColumns.firstRight, StrategyColumns.secondRight, StrategyColumns.thirdRight,
        StrategyColumns.tradingClass, StrategyColumns.underlying,
    };

    @Override
    public ColumnIdEnum[] getColumns() {
        return setColumns;
    }

    public SetFilter() {
        super(StrategyColumns.placeholder, StrategyColumns.placeholder);
    }

    @Override
    public <T extends ChainContract> HashSet<Object>[] buildSets(ComboSequence<T> src, AutoHotListValueHandler source, MatchContext ctx, boolean reverse) {
        final HashSet<Object>[] aggr = super.buildSets(src, source, ctx, reverse);
        HashSet<Object> inner = null;
        for (int i = 0; i < aggr.length; i++) {
            // Locates the set by its position in getColumns(); only the first setColumn slot is
            // used.
            if (getColumns()[i] == StrategyColumns.setColumn) {
                inner = aggr[i];
                break;
            }
        }
        // With no setColumn slot, the sets are returned exactly as the superclass built them.
        if (inner == null) {
            return aggr;
        }
        // The set is modified in place, so the returned array holds these values alongside the
        // collected ones.
        inner.add(new Integer(1));
        inner.add(new Integer(2));
        inner.add(new Integer(3));
        return aggr;
    }

    @Override
    public boolean matches(AutoHotListValueHandler source, ChainContract tdata) {
        // Tries pairOne, then pairTwo, then pairThree, and stops at the first that matches.
        boolean result = pairOne.matches(source, tdata);
        if (!result) {
            result = pairTwo.matches(source, tdata);
            if (!result) {
                result = pairThree.matches(source, tdata);
                if (!result) {
                    return false;
                }
            }
        }
        return true;
    }
}
