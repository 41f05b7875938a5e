package feature.journal.ui;

import java.util.ArrayList;
import java.util.List;

import jclient.ContractFieldTag;

import jcolumn.ColumnSelection;

import jfix.ExchangeInfo;

import veldaren.contract.ContractComboEditor;

/**
 * The contract fields the dialog's quote element combo shows: the ticker, and while the combo is
 * shown in full also the description fields and the exchange the contract is routed to.
 */
class OptionExerciseDataColumn implements ColumnSelection {

    final QuoteElementDialog dialog;
    final ContractComboEditor combo;
    final ContractDisplayState spec;

    OptionExerciseDataColumn(QuoteElementDialog dialog, ContractComboEditor combo, ContractDisplayState spec) {
        this.dialog = dialog;
        this.combo = combo;
        this.spec = spec;
    }

    @Override
    public List<ContractFieldTag> getFields(ExchangeInfo info) {
        List<ContractFieldTag> fields = new ArrayList<>();
        if (info == null || !spec.isFull()) {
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
