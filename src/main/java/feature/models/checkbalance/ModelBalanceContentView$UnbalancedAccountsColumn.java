package feature.models.checkbalance;

import ji18n.Language;

import jtable.basic.CellContext;
import jtable.basic.NonEditableColumn;

/** The accounts of the model that stray from it, comma separated. */
class ModelBalanceContentView$UnbalancedAccountsColumn extends NonEditableColumn<PercentLookup, CellContext<PercentLookup>> {

    /** The owner argument is ignored. */
    ModelBalanceContentView$UnbalancedAccountsColumn(Object owner) {
        super(ModelBalanceContentView$UnbalancedAccountsColumn.class.getName().hashCode(), Language.get("Account"), 150);
    }

    @Override
    public Object getCellValue(CellContext<PercentLookup> context, PercentLookup model) {
        return String.join(", ", model.getUnbalancedAccounts());
    }
}
