package veldaren.contract;

import java.util.ArrayList;
import java.util.List;

import jclient.ContractFieldTag;

import jcolumn.ColumnSelection;

import jfix.ExchangeInfo;

/**
 * The contract fields a contract editor shows: the description fields of the contract's kind
 * (ticker, then expiry, strike and right, or the legs of a combo), then the exchange it is
 * routed to. Without a contract only the ticker is shown.
 */
public class ContractColumnSelection implements ColumnSelection {

    @Override
    public List<ContractFieldTag> getFields(ExchangeInfo info) {
        List<ContractFieldTag> fields = new ArrayList<>();
        if (info == null) {
            fields.add(ContractFieldTag.TICKER);
            return fields;
        }
        fields.addAll(info.getDescriptionTags());
        if (info.getExchange() != null && !info.getExchange().isEmpty()) {
            fields.add(ContractFieldTag.DIRECTED_EXCHANGE);
        }
        return fields;
    }
}
