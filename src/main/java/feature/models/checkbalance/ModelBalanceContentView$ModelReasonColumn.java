/*
 * A read-only table column that shows why each model was reported unbalanced, both in the cell and
 * in its tooltip, so long reasons can be read in full.
 */
package feature.models.checkbalance;

import java.awt.event.MouseEvent;

import ji18n.Language;

import jtable.basic.CellContext;
import jtable.basic.NonEditableColumn;

/** Why the model is unbalanced; the whole text shows as the cell's tooltip. */
class ModelBalanceContentView$ModelReasonColumn extends NonEditableColumn<PercentLookup, CellContext<PercentLookup>> {

    final ModelBalanceContentView view;

    /** The second argument is ignored. */
    ModelBalanceContentView$ModelReasonColumn(ModelBalanceContentView view, Object unused) {
        // The id is the hash of this class's name, so it is the same for every instance.
        super(ModelBalanceContentView$ModelReasonColumn.class.getName().hashCode(), Language.get("Reason"), 200);
        this.view = view;
    }

    @Override
    public Object getCellValue(CellContext<PercentLookup> context, PercentLookup model) {
        return model.getReason();
    }

    @Override
    public String getToolTipText(CellContext<PercentLookup> context, PercentLookup model, MouseEvent e) {
        return model == null ? null : model.getReason();
    }
}
