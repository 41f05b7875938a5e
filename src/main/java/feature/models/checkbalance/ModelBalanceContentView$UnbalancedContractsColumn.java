package feature.models.checkbalance;

import ji18n.Language;

import jtable.basic.CellContext;
import jtable.basic.NonEditableColumn;

/** The contracts whose positions stray from the model, comma separated. */
class ModelBalanceContentView$UnbalancedContractsColumn extends NonEditableColumn<PercentLookup, CellContext<PercentLookup>> {

    /** The owner argument is ignored. */
    ModelBalanceContentView$UnbalancedContractsColumn(Object owner) {
        super(ModelBalanceContentView$UnbalancedContractsColumn.class.getName().hashCode(), Language.get("Contracts"), 150);
    }

    @Override
    public Object getCellValue(CellContext<PercentLookup> context, PercentLookup model) {
        return String.join(", ", model.getUnbalancedContracts());
    }
}
