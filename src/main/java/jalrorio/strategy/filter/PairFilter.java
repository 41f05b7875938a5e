package jalrorio.strategy.filter;

import jalrorio.MatchContext;

import jfix.ColumnFilter;

import jsecdef.ActionHandler2;
import jsecdef.ColumnIdEnum;
import jsecdef.OptionContract2;

import jutils.StringUtils;

/**
 * Pairs a left column, which resolves to expiry, with a right column, which resolves to strike.
 */
public class PairFilter extends AggregationException {

    /**
     * Three shared instances, one per left/right pair, tried in turn by SetFilter.
     */
    public final static AggregationException pairOne = new PairFilter(ActionHandler2.firstLeft, ActionHandler2.firstRight);
    public final static AggregationException pairTwo = new PairFilter(ActionHandler2.secondLeft, ActionHandler2.secondRight);
    public final static AggregationException pairThree = new PairFilter(ActionHandler2.thirdLeft, ActionHandler2.thirdRight);

    private ColumnIdEnum[] columns;

    @Override
    public ColumnIdEnum[] getColumns() {
        return columns;
    }

    public PairFilter(ColumnIdEnum put, ColumnIdEnum call) {
        columns = new ColumnIdEnum[]{put, call};
    }

    /**
     * Only derivatives are accepted; unlike StrikeFilter, futures are rejected.
     */
    @Override
    protected boolean accepts(ColumnFilter kind, MatchContext ctx) {
        boolean result = kind.isDerivative();
        return result;
    }

    @Override
    public Object getValue(OptionContract2 contract, ColumnIdEnum column, boolean forced) {
        Object result = null;
        // Each pair's right column carries the strike, and only for derivatives; other kinds get
        // null.
        if (column == ActionHandler2.firstRight
                || column == ActionHandler2.secondRight
                || column == ActionHandler2.thirdRight) {
            if (contract.getKind().isDerivative()) {
                result = contract.get(ColumnIdEnum.STRIKE, forced);
            }
        } else if (column == ActionHandler2.expiry
                || column == ActionHandler2.firstLeft
                || column == ActionHandler2.secondLeft
                || column == ActionHandler2.thirdLeft) {
            result = contract.get(ColumnIdEnum.EXPIRY, forced);
        } else if (column == ActionHandler2.right) {
            // Right and trading class are read with forced false, whatever the caller passes.
            final String right = StringUtils.toLabel(contract.get(ColumnIdEnum.RIGHT, false));
            // "???" is reported as null
            result = "???".equals(right) ? null : right;
        } else if (column == ActionHandler2.tradingClass) {
            result = contract.get(ColumnIdEnum.TRADING_CLASS, false);
        }
        // Unlisted columns, such as underlying or strike-kind, return null.
        return result;
    }
}
