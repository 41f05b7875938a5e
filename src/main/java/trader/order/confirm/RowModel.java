package trader.order.confirm;

import jclient.Contract2;

/**
 * The readiness of a municipal bond confirmation: besides what every bond confirmation needs, a
 * comparable bond must have been picked in the compliance step.
 */
class RowModel extends ColumnSpec {

    RowModel(BondOrderConfirmDialog dialog) {
        super(dialog);
    }

    @Override
    boolean isComplete() {
        if (!super.isComplete()) {
            return false;
        }
        Contract2 picked = dialog.getMuniSession();
        return picked != null && !Contract2.isNullOrEmpty(picked);
    }
}
