package jalrorio.strategy.type;

import jalrorio.strategy.filter.ContractPredicate;

import jfix.RightCodes;

import jsecdef.ColumnIdEnum;
import jsecdef.OptionContract2;

final class CallMatcher implements ContractPredicate {

    @Override
    public boolean matches(OptionContract2 cdata) {
        String right = (String) cdata.fetch(ColumnIdEnum.RIGHT, false);
        // Only code 'C' matches; any other code returned for the right fails.
        final char code = RightCodes.code(right);
        boolean result = (code == 'C');
        return result;
    }
}
