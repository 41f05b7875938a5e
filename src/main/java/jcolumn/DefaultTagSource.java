package jcolumn;

import java.util.Arrays;
import java.util.List;

import jclient.Contract2;
import jclient.ContractFieldTag;

/**
 * The description fields a contract shows when no layout chooses them: the ticker, then what
 * tells its kind apart (legs of a combo; expiry, strike and right of an option; expiry of a
 * future), then the exchange.
 */
class DefaultTagSource implements DescriptionTagSource {

    private static final List<ContractFieldTag> PLAIN = Arrays.asList(
            ContractFieldTag.TICKER, ContractFieldTag.DIRECTED_EXCHANGE);
    private static final List<ContractFieldTag> COMBO = Arrays.asList(
            ContractFieldTag.TICKER, ContractFieldTag.LEG_RATIO_DETAILS, ContractFieldTag.DIRECTED_EXCHANGE);
    private static final List<ContractFieldTag> OPTION = Arrays.asList(
            ContractFieldTag.TICKER, ContractFieldTag.EXPIRATION_DATE, ContractFieldTag.STRIKE_PRICE,
            ContractFieldTag.RIGHT, ContractFieldTag.DIRECTED_EXCHANGE);
    private static final List<ContractFieldTag> DATED = Arrays.asList(
            ContractFieldTag.TICKER, ContractFieldTag.EXPIRATION_DATE, ContractFieldTag.DIRECTED_EXCHANGE);

    @Override
    public List<ContractFieldTag> tagsFor(Contract2 contract) {
        if (Contract2.isNull(contract)) {
            return PLAIN;
        }
        if (contract.isCombo()) {
            return COMBO;
        }
        if (contract.isOption()) {
            return OPTION;
        }
        return contract.isDerivative() ? DATED : PLAIN;
    }
}
