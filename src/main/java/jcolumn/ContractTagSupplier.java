package jcolumn;

import java.util.Collections;
import java.util.List;

import jclient.ContractFieldTag;

import jfix.ExchangeInfo;

/**
 * Resolves the contract fields of an exchange from the tags a subclass supplies. Without
 * exchange information no field is shown.
 */
public abstract class ContractTagSupplier implements FieldTagResolver {

    /** The fields for the exchange, in display order. */
    public abstract List<ContractFieldTag> getTags(ExchangeInfo exchangeInfo);

    @Override
    public List<ContractFieldTag> resolve(ExchangeInfo exchangeInfo) {
        if (exchangeInfo == null) {
            return Collections.emptyList();
        }
        List<ContractFieldTag> tags = getTags(exchangeInfo);
        return tags == null ? Collections.emptyList() : Collections.unmodifiableList(tags);
    }
}
