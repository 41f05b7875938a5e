package jalrorio.strategy.filter;

import jalrorio.MatchContext;

import jfix.ColumnFilter;

import jsecdef.StrategyColumns;
import jsecdef.ColumnIdEnum;
import jsecdef.ChainContract;

import jutils.StringUtils;

/**
 * Matching is inherited, so every registered rule for the selected key columns must pass.
 */
public final class StrikeFilter extends ExpiryFilter {

    private final static ColumnIdEnum[] fullColumns = {StrategyColumns.expiry, StrategyColumns.strikeKind, StrategyColumns.right, StrategyColumns.tradingClass, StrategyColumns.underlying};
    private final static ColumnIdEnum[] basicColumns = {StrategyColumns.expiry, StrategyColumns.right, StrategyColumns.tradingClass, StrategyColumns.underlying};

    // if true, use full set of key columns (expiry, strike-kind, right (call/put), trading class, underlying)
    // if false, use reduced set of key columns (expiry, right (call/put), trading class, underlying)
    private final boolean useFullColumns;

    @Override
    public ColumnIdEnum[] getColumns() {
        // The flag only decides whether strike-kind is a key column; the other four are shared.
        return useFullColumns ? fullColumns : basicColumns;
    }

    @Override
    protected boolean accepts(ColumnFilter kind, MatchContext ctx) {
        // Derivatives and futures are accepted; every other kind is rejected.
        boolean result = kind.isDerivative();
        // futures are accepted as well
        if (!result && (kind == ColumnFilter.FUTURE)) {
            result = true;
        }
        return result;
    }

    public StrikeFilter(boolean useFullColumns) {
        this.useFullColumns = useFullColumns;
    }

    @Override
    public Object getValue(ChainContract contract, ColumnIdEnum column, boolean forced) {
        Object result = null;
        switch (column) {
            // Only derivatives and futures get a strike; for any other kind the result stays null.
            case STRIKE:
                if (contract.getKind().isDerivative()) {
                    // standard handling
                    result = (Double) contract.get(ColumnIdEnum.STRIKE, forced);
                } else if (contract.getKind() == ColumnFilter.FUTURE) {
                    // futures use the strike as well
                    result = (Double) contract.get(ColumnIdEnum.STRIKE, forced);
                }
                break;
            case RIGHT:
                // Right and trading class are read with forced false, whatever the caller passes.
                final String right = StringUtils.toLabel(contract.get(ColumnIdEnum.RIGHT, false));
                // "???" is reported as null
                result = "???".equals(right) ? null : right;
                break;
            case TRADING_CLASS:
                result = contract.get(ColumnIdEnum.TRADING_CLASS, false);
                break;
            default:
                // Expiry is resolved by ExpiryFilter; strike-kind, underlying and any other column
                // come back null from there.
                result = super.getValue(contract, column, forced);
                break;
        }
        return result;
    }

}
