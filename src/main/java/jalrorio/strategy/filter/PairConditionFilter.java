/*
 * Pair filter that first requires a registered strike-kind rule to pass for the contract. If no
 * such rule exists, the contract is rejected outright; only when the rule passes does the
 * inherited pair check run.
 */
package jalrorio.strategy.filter;

import jalrorio.AutoHotListValueHandler;

import jsecdef.StrategyColumns;
import jsecdef.ButtonActionHandler;
import jsecdef.ColumnIdEnum;
import jsecdef.ChainContract;

class PairConditionFilter extends PairFilter {

    public PairConditionFilter(ColumnIdEnum left, ColumnIdEnum right) {
        super(left, right);
    }

    @Override
    public boolean matches(AutoHotListValueHandler source, ChainContract contract) {
        boolean result = false;
        ButtonActionHandler strike = source.getSession().getRegistry().get(StrategyColumns.strikeKind);
        if (strike == null) {
            result = false;
        } else {
            result = strike.check(contract);
            if (result) {
                result = super.matches(source, contract);
            }
        }
        return result;
    }
}
