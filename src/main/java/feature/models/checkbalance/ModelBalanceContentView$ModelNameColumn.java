/*
 * A read-only table column that shows each unbalanced model's name, taken straight from the row's
 * PercentLookup.
 */
package feature.models.checkbalance;

import ji18n.Language;

import jtable.basic.CellContext;
import jtable.basic.NonEditableColumn;

/** Name of the unbalanced model. */
class ModelBalanceContentView$ModelNameColumn extends NonEditableColumn<PercentLookup, CellContext<PercentLookup>> {

    /** The owner argument is ignored. */
    ModelBalanceContentView$ModelNameColumn(Object owner) {
        // Every instance gets the same id, the hash of this class's name.
        super(ModelBalanceContentView$ModelNameColumn.class.getName().hashCode(), Language.get("Model"), 120);
    }

    @Override
    public Object getCellValue(CellContext<PercentLookup> context, PercentLookup model) {
        return model.getModelName();
    }
}
