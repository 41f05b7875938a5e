package jalrorio.strategy.type;

import jalrorio.strategy.filter.ContractPredicate;

import jfix.RightCodes;

import jsecdef.ColumnIdEnum;
import jsecdef.ChainContract;

import jutils.StringUtils;

/**
 * Matches contracts with the reference contract's expiry and right code.
 */
class ExpiryMatcher implements ContractPredicate {

    private final ChainContract contract;

    public ExpiryMatcher(ChainContract contract) {
        this.contract = contract;
    }

    @Override
    public boolean matches(ChainContract cdata) {
        // Expiry is fetched forced, right unforced, on both sides of the comparison.
        String expiry = (String) cdata.fetch(ColumnIdEnum.EXPIRY, true);
        String right = (String) cdata.fetch(ColumnIdEnum.RIGHT, false);
        // An expiry mismatch returns before the right is compared.
        boolean result = StringUtils.equal(contract.fetch(ColumnIdEnum.EXPIRY, true), (Object) expiry);
        if (!result) {
            return false;
        }
        // the right code of the reference contract must match
        return RightCodes.code((String) contract.fetch(ColumnIdEnum.RIGHT, false)) == RightCodes.code(right);
    }
}
