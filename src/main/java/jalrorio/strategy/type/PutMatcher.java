/*
 * Accepts a contract whose unforced RIGHT value maps through RightCodes to the code 'P'.
 */
package jalrorio.strategy.type;

import jalrorio.strategy.filter.ContractPredicate;

import jfix.RightCodes;

import jsecdef.ColumnIdEnum;
import jsecdef.ChainContract;

final class PutMatcher implements ContractPredicate {

    @Override
    public boolean matches(ChainContract cdata) {
        String right = (String) cdata.fetch(ColumnIdEnum.RIGHT, false);
        final char code = RightCodes.code(right);
        boolean result = (code == 'P');
        return result;
    }

}
